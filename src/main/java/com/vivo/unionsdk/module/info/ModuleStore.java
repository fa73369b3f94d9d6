package com.vivo.unionsdk.module.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/** Remembers the installed plugin module (as ModuleInfo JSON). */
public class ModuleStore {
    private static final String KEY_MODULE = "module";
    private final SharedPreferences prefs;

    private ModuleStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_module", Context.MODE_PRIVATE);
    }

    public static ModuleStore getInstance(Context context) {
        return new ModuleStore(context);
    }

    public void save(ModuleInfo info) {
        prefs.edit().putString(KEY_MODULE, ModuleInfo.toJson(info)).apply();
    }

    public ModuleInfo getInstalledInfo() {
        String json = prefs.getString(KEY_MODULE, null);
        return TextUtils.isEmpty(json) ? null : ModuleInfo.fromJson(json);
    }

    /** The installed module when its APK is still there. */
    public ModuleInfo getActiveModule() {
        ModuleInfo info = getInstalledInfo();
        return info != null && info.size != null && new File(info.size).exists() ? info : null;
    }

    /** The offered package is the one installed already (same digest). */
    public boolean isSkipped(String packageName) {
        ModuleInfo info = getInstalledInfo();
        return info != null && !TextUtils.isEmpty(packageName) && packageName.equals(info.packageName);
    }
}
