/*
 * Holds one shared AdConfigData reached through INSTANCE, and getProvider ignores its type
 * argument and returns that same object on every call.
 */
package app.ads.config;

import app.ads.config.impl.AdConfigData;

public class AdConfigRegistry {

    public final AdConfigData provider;

    public AdConfigRegistry(){
        provider = new AdConfigData();
    }

    public static final AdConfigRegistry INSTANCE = new AdConfigRegistry();
    public static AdConfigRegistry getInstance(){
        return INSTANCE;
    }

    public AppInfoProvider getProvider(int type){
        return provider;
    }
}
