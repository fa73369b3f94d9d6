/*
 * Plain holder of app identity strings: callers assign the public fields directly and each getter
 * returns its field unchanged, so a value is null until it is set.
 */
package app.ads.config.impl;

import app.ads.config.AppInfoProvider;


public class AdConfigData implements AppInfoProvider<Object> {

    public String appId;
    public String packageName;
    public String versionCode;
    public String versionName;

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }
}
