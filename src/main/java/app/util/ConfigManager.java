package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings as the manifest's meta-data gives them (names of config files and the like),
 * looked up by key.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final Bundle values;

    private ConfigManager(Context context) {
        Bundle metaData = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logDebugThrowable("ConfigManager", "no application info", e);
            }
        }
        values = metaData != null ? metaData : new Bundle();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** The value of the key, "" when it is not set. */
    public String getValueOrDefault(String key) {
        return getGroupValue(key, "");
    }

    /** The value of the key, the given default when it is not set. */
    public String getGroupValue(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The value of the key; when it is not set, the key itself if asked for, else "". */
    public String resolveKey(String key, boolean keyAsDefault) {
        return getGroupValue(key, keyAsDefault ? key : "");
    }
}
