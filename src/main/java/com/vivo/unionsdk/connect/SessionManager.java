/*
 * Manages one connection session for an app key and mode. start sets state 2 and builds a worker,
 * a PluginConnection or a FallbackSession chosen by the installed version code of a package, and
 * the worker reports back through onResult. That result becomes the new state, which is passed to
 * UnionSdkManager.launchSdk and sent in a PayReporter report. A nonzero result also drops the
 * worker and triggers the ConfigReporter report.
 */
package com.vivo.unionsdk.connect;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.account.ConfigReporter;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.component.SdkBootstrap;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SessionManager implements BaseConnection.ConnectionListener {

    private Context appContext;

    private String appKey;


    private BaseConnection worker;

    private int mode;

    private boolean usePlugin = false;

    /**
     * 1 until start; 2 while started; 5 when startWorker skips the limit check; otherwise the last
     * worker result.
     */
    private int state = 1;

    public SessionManager(Context appContext, String appKey, int mode) {
        this.appContext = appContext.getApplicationContext();
        this.appKey = appKey;
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public BaseConnection getWorker() {
        return worker;
    }

    public void start() {
        // Only state 2 blocks a restart, so once onResult sets another state start can run again.
        if (state == 2) {
            LOG.w(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 246));
            return;
        }
        state = 2;
        startWorker(true);
    }

    /**
     * States 3 and 4 also show a short toast with a server URL when the Helpers device check is
     * false.
     */
    private void setState(int state) {
        this.state = state;
        UnionSdkManager.getInstance().launchSdk(state);

        if ((state == 3 || state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(appContext, ServerUrls.getUrl(StringDecoder2.decode(new byte[]{}, 94)), Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 47));
        params.put(StringDecoder2.decode(new byte[]{}, 191), String.valueOf(state));

        PayReporter.sendReport(params, appContext, mode, appContext.getPackageName(), null);
    }

    public void startWorker(boolean checkLimit) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 146) + checkLimit);
        // Without the limit check no worker is built; the state goes straight to 5.
        if (!checkLimit) {
            setState(5);
        } else {
            if (worker != null) {
                // Disconnects the old worker before it is replaced, so at most one stays
                // connected.
                worker.disconnect();
            }

            // the plugin connection needs a minimum client version depending on the mode
            int verCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 95));
            // Traced cases: a negative code gives the fallback; 8 with mode 0 gives the fallback;
            // 8 with mode 2 gives the fallback; 700 with mode 2 gives the plugin; 10 with mode 1
            // gives the plugin.
            if (verCode < 0) {
                usePlugin = false;
            } else if (verCode < 9 && mode == 0) {
                usePlugin = false;
            }else if(verCode < 600 && mode == 2){
                usePlugin = false;
            }else {
                usePlugin = true;
            }

            // When this app's package matches the decoded name, a code below 600 forces the
            // fallback whatever the mode.
            if (appContext.getPackageName().equals(StringDecoder2.decode(new byte[]{}, 146)) && verCode < 600) {
                usePlugin = false;
            }

            if (usePlugin) {
                worker = new PluginConnection(appContext, appKey, mode, verCode, this);
                SdkBootstrap.startWhenEnabled(appContext);
            } else {
                worker = new FallbackSession(appContext, appKey, mode, this);
                SdkBootstrap.startWhenEnabled(appContext);
            }
            worker.start();
        }
    }

    @Override
    public void onResult(int result) {
        // A nonzero result drops the worker and sends the config report, which relies on
        // ConfigReporter.init having run.
        if (result != 0) {
            worker = null;
            ConfigReporter.getInstance().report();
        }
        setState(result);
    }

}
