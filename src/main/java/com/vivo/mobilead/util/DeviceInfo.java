package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.vivo.mobilead.provider.DeviceInfoUtil;

/**
 * The device facts the SDK's requests carry: screen, system, app version, OAID and form; and the text
 * facts the ad views lay out by.
 */
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public String getDeviceMark() {
        return Build.DEVICE;
    }

    /** 1: Android. */
    public int getOsType() {
        return 1;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    /** The OAID from the vendor's identifier provider, null when it has none. */
    public String getOaid() {
        return DeviceInfoUtil.getOaid(context);
    }

    public String getDeviceForm() {
        return isTablet() ? "pad" : "phone";
    }

    /** 1 portrait, 2 landscape. */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 phone, 2 tablet. */
    public int getDeviceType() {
        return isTablet() ? 2 : 1;
    }

    public String getTimeMode() {
        return DateFormat.is24HourFormat(context) ? "24" : "12";
    }

    /** 1: the request comes from an app (not a web page). */
    public int getRequestType() {
        return 1;
    }

    private boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the text holds Chinese (CJK) characters, which take twice the width of Latin ones. */
    public static boolean isChinese(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
