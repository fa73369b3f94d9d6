/*
 * Holds one process-wide link to the vendor's game-service app. Outgoing commands go through the
 * AIDL service of the current PluginConnection, and incoming JSON is flattened into string maps.
 * init must run first, because it stores the context and registers the callback classes. Incoming
 * types that have a registered class get a fresh Callback, and the TYPE_ answers go to
 * UnionSdkManager instead.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCommandCallback;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.connect.BaseConnection;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Sends commands to the vendor's game-service app over the current connection and runs the commands it sends back. */
public class CommandClient {
    /** Answers of the vendor app that go to UnionSdkManager (the registered callbacks take the others). */
    public static final int TYPE_LOGIN = 50101;
    public static final int TYPE_LOGIN_CANCEL = 50102;
    public static final int TYPE_EXIT_CONFIRM = 50103;
    public static final int TYPE_REAL_NAME = 50104;
    public static final int TYPE_PAY_RESULT = 50105;
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    /**
     * Maps a command type to its Callback class, and a new instance is made per command, so
     * callbacks keep no state between commands.
     */
    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private Context context;
    private BaseConnection invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        register(new PayResultCallback());
        // The type number is read from the callback's constructor, so a later class with the same
        // number replaces the earlier one.
        register(new PayInfoCommandCallback());
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandType(), callback.getClass());
    }

    public void onInvokerChanged(BaseConnection connection) {
        this.invoker = connection;
    }

    private ExecuteServiceAIDL service() {
        // Returns null unless the current connection is a PluginConnection, in which case its
        // getAidlService result is passed through as is.
        return invoker instanceof PluginConnection ? ((PluginConnection) invoker).getAidlService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            // Without a service, a PluginConnection still gets the command through its own
            // sendCommand, while any other or missing connection drops it with a warning.
            if (invoker instanceof PluginConnection) {
                ((PluginConnection) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no link to the game-service app, dropped " + command);
            }
            return;
        }
        try {
            // On a RemoteException the command is logged and lost, and the caller is not told.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        try {
            // A missing service or a remote failure both read as the ability being absent.
            return service != null && service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Runs the callback registered for the command type, or hands the answer to UnionSdkManager. */
    public void onReceiveServerCommand(int commandType, String response, boolean success) {
        Map<String, String> params = new HashMap<>();
        try {
            if (response != null) {
                // Every top-level value is flattened with optString, so numbers and nested objects
                // arrive as text, and a null response gives an empty map.
                JSONObject json = new JSONObject(response);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON stops here, so neither a callback nor UnionSdkManager sees the
            // command.
            LOG.e(TAG, "bad command " + commandType, e);
            return;
        }
        Class<? extends Callback> type = callbacks.get(commandType);
        // A registered type is handled here and returns, while unregistered types, or any type
        // while no context is stored, go to dispatchToManager.
        if (type != null && context != null) {
            try {
                // newInstance needs a public no-argument constructor, and any failure is logged
                // and the command dropped.
                Callback callback = type.newInstance();
                callback.putParams(params);
                callback.doExec(context, success);
            } catch (ReflectiveOperationException e) {
                LOG.e(TAG, "no handler for command " + commandType, e);
            }
            return;
        }
        dispatchToManager(commandType, params);
    }

    private void dispatchToManager(int commandType, Map<String, String> params) {
        UnionSdkManager manager = UnionSdkManager.getInstance();
        switch (commandType) {
            case TYPE_LOGIN:
                PayParams account = new PayParams();
                account.setOpenId(params.get("openId"));
                account.setToken(params.get("token"));
                account.setUserName(params.get("userName"));
                manager.loginWithAccount(account);
                break;
            case TYPE_LOGIN_CANCEL:
                manager.onLoginRequest(params.get("reason"));
                break;
            case TYPE_EXIT_CONFIRM:
                manager.onExitConfirm(params.get("result"));
                break;
            case TYPE_REAL_NAME:
                // realName is true only for the text true in any case, and -1 is the fallback age
                // given to Helpers.stringToInt.
                manager.onRealNameInfo(Boolean.parseBoolean(params.get("realName")), Helpers.stringToInt(params.get("age"), -1));
                break;
            case TYPE_PAY_RESULT:
                OrderResultInfo order = new OrderResultInfo.Builder().transNo(params.get("transNo")).build();
                // Only a success value of true counts as paid, so a missing value takes the
                // failure path with a code that may be null.
                if (Boolean.parseBoolean(params.get("success"))) {
                    manager.notifyPayResult(order, false);
                } else {
                    manager.notifyPayResultWithCode(order, params.get("code"), false);
                }
                break;
            default:
                LOG.w(TAG, "no handler for command " + commandType);
        }
    }
}
