/*
 * Singleton that decides whether a configuration report is due and sends it. init must run first,
 * since report uses the stored context, app id and config to initialise SdkClientManager before
 * sending one report and marking it sent. checkOnlineState reads a stored flag, inverting it off
 * the Helpers device check, forces false for channel 2, and passes the result through
 * shouldReport.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ConfigReporter {

    private Context appContext;

    private String appId;

    /**
     * Set by report and never reset, so off-device a later shouldReport(false) still returns true.
     */
    private boolean reported = false;

    private VivoConfigInfo configInfo;

    public static ConfigReporter getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context c, String appId, VivoConfigInfo vivoConfigInfo) {
        appContext = c.getApplicationContext();
        this.appId = appId;
        configInfo = vivoConfigInfo;
    }

    private ConfigReporter() {
    }

    public static class Holder {
        public static ConfigReporter INSTANCE = new ConfigReporter();
    }

    public void report() {
        reported = true;
        LOG.d(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 109));
        SdkClientManager.getInstance().initClient(appContext, appId, configInfo);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 197));

        PayReporter.sendReport(params, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * With the Helpers device check true the answer is enable itself; otherwise enable true gives
     * true, and enable false gives whether report has already run.
     */
    public boolean shouldReport(boolean enable) {
        if(Helpers.isVivoMobile() || enable){
            return enable;
        }
        return reported;
    }

    public boolean checkOnlineState(Context c, int channel) {
        boolean state;
        if(Helpers.isVivoMobile()){
            state = ConfigProvider.from(c).getBoolean(StringDecoder.decode(new byte[]{}, 24));
        }else {
            state = !ConfigProvider.from(c).getBoolean(StringDecoder2.decode(new byte[]{}, 23));
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 18) + Helpers.isVivoMobile() + StringDecoder.decode(new byte[]{}, 54) + state);
        // Channel 2 turns the flag off, leaving the decision to shouldReport's fallback rules.
        if (channel == 2) {
            state = false;
        }
        return getInstance().shouldReport(state);

    }
}
