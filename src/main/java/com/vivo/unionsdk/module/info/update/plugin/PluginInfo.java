/*
 * Describes an offered plugin in public fields, and as a DataResult it also carries the answer's
 * code and data.
 */
package com.vivo.unionsdk.module.info.update.plugin;

import com.vivo.unionsdk.net.DataResult;

/** The plugin update the server offers. */
public class PluginInfo extends DataResult {
    public String packageName;
    public int versionCode;
    public boolean canUpdate;
    public String downloadUrl;
    public String checksum;
    public String moduleId;
    public int version;
}
