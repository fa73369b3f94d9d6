package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.manager.AppContextHolder;

/**
 * The app and client facts the SDK's requests carry. Ids that only the vendor's system hands out
 * (IMEI, MUID, user id) are not readable by an app here and stay empty.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getClientInfo() {
        return getUa();
    }

    public String getUa() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getEngineVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPackageName() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public String getImei() {
        return "";
    }

    public String getMuid() {
        return "";
    }

    public String getUi() {
        return "";
    }

    public String getVaid() {
        return IdentifierManager.getInstance().getVaid();
    }

    /** Which key encrypted the request; 0 is the SDK's own key. */
    public int getKeyId() {
        return 0;
    }

    /** "1" when the device's OAID could be read. */
    public String getOaidStatus() {
        Context context = AppContextHolder.getInstance().getContext();
        boolean read = context != null && !android.text.TextUtils.isEmpty(DeviceInfo.getInstance(context).getOaid());
        return read ? "1" : "0";
    }
}
