package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback2;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.unionsdk.connect.BaseConnection;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Sends commands to the vendor's game-service app over the current connection and runs the commands it sends back. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private Context context;
    private BaseConnection invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        register(new PayResultCallback());
        register(new PayInfoCallback2());
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandType(), callback.getClass());
    }

    public void onInvokerChanged(BaseConnection connection) {
        this.invoker = connection;
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginConnection ? ((PluginConnection) invoker).getAidlService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof PluginConnection) {
                ((PluginConnection) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no link to the game-service app, dropped " + command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        try {
            return service != null && service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Runs the callback registered for the command type with the parameters of the JSON answer. */
    public void onReceiveServerCommand(int commandType, String response, boolean success) {
        Class<? extends Callback> type = callbacks.get(commandType);
        if (type == null || context == null) {
            LOG.w(TAG, "no handler for command " + commandType);
            return;
        }
        try {
            Callback callback = type.newInstance();
            if (response != null) {
                JSONObject json = new JSONObject(response);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    callback.putParam(key, json.optString(key));
                }
            }
            callback.doExec(context, success);
        } catch (ReflectiveOperationException | JSONException e) {
            LOG.e(TAG, "bad command " + commandType, e);
        }
    }
}
