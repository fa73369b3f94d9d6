/*
 * Converts the start options to and from a string map. appendToMap writes appType, passPrivacy,
 * selfCheck and, when set, processName, and fromMap reads the same keys back. The InitCallback
 * stays on the object and never enters the map. selfCheck and processName have no setters, so only
 * fromMap changes them.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/** Start options of the SDK; travels to the loaded client as a string map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_SELF_CHECK = "selfCheck";
    private static final String KEY_PROCESS_NAME = "processName";

    /**
     * -1 means unset; fromMap restores -1 when the key is missing or empty.
     */
    private int appType = -1;
    private boolean passPrivacy;
    private boolean selfCheck;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        // A null processName is left out of the map rather than put as a null entry.
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get(KEY_APP_TYPE);
        // For example, "2" gives 2, while "" or a missing key gives -1; text that is not an
        // integer makes parseInt throw NumberFormatException.
        appType = TextUtils.isEmpty(type) ? -1 : Integer.parseInt(type);
        // parseBoolean yields true only for "true" in any letter case, so a missing key reads as
        // false.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        processName = map.get(KEY_PROCESS_NAME);
    }
}
