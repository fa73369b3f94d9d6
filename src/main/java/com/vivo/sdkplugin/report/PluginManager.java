/*
 * A process-wide registry that maps ids and package names to PayParams records. init must run
 * before register, because register reads the stored Context's package name. Registration stores
 * records only when the package equals the host app's own package, keyed by each record's
 * getAppVersion(). ReportInfo's resolve methods look up parent records here by id through
 * getPluginById. pluginVersion is a separate value that is set and read as-is.
 */
package com.vivo.sdkplugin.report;

import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginManager {
    /**
     * Created lazily by getInstance.
     */
    private static PluginManager instance;

    /**
     * Keyed by the getAppVersion() value of each registered record, including parent records.
     */
    private HashMap<String, PayParams> pluginsById;
    /**
     * Maps a package name to the key of its main record, not its parent's.
     */
    private HashMap<String, String> idByPackage;
    private Context context;

    private String pluginVersion;

    private PluginManager() {
        idByPackage = new HashMap<String, String>();
        pluginsById = new HashMap<String, PayParams>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context is kept; later calls return without changing anything.
        if (this.context != null) {
            return;
        }
        // Stores the application context, so no Activity is held past its lifetime.
        this.context = context.getApplicationContext();
    }

    public PayParams getPluginById(String id) {
        return pluginsById.get(id);
    }

    public PayParams getPluginByPackage(String packageName) {
        // Returns null for an empty name, or when no package has been registered.
        if (TextUtils.isEmpty(packageName) || idByPackage.size()<=0) {
            return null;
        }
        String id = idByPackage.get(packageName);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return pluginsById.get(id);
    }

    public void register(String packageName, PayParams params, PayParams parentParams) {
        String msg = StringDecoder2.decode(new byte[]{}, 202)+ packageName +StringDecoder2.decode(new byte[]{}, 37)+ context.getPackageName();
        LOG.i(StringDecoder2.decode(new byte[]{}, 163), msg);
        // Calls for any other package are only logged and change no state.
        if (context.getPackageName().equals(packageName)) {
            synchronized (pluginsById) {
                // A later record with the same app version replaces the earlier one.
                pluginsById.put(params.getAppVersion(), params);
                if (parentParams != null) {
                    // The parent is reachable by id through pluginsById but gets no idByPackage
                    // entry.
                    pluginsById.put(parentParams.getAppVersion(), parentParams);
                }
            }
            idByPackage.put(packageName, params.getAppVersion());
        }
    }

    public void unregister(String packageName, int pid) {
        // Drops only the package mapping; the records stay reachable by id, and pid is not used.
        idByPackage.remove(packageName);
    }

    public void setPluginVersion(String version) {
        this.pluginVersion = version;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }
}
