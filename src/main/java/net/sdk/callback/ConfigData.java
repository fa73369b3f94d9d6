package net.sdk.callback;

import java.util.HashMap;

/**
 * A social agent's result: the agent's app id and the values it returns by name.
 */
public class ConfigData {
    private final String appId;
    private final HashMap<String, String> values;

    public ConfigData(String appId, HashMap<String, String> values) {
        this.appId = appId;
        this.values = values;
    }

    public String getAppId() {
        return appId;
    }

    /** Puts this result's values into extras, the map that is handed on to the game. */
    public void setExtras(HashMap<String, String> extras) {
        extras.putAll(values);
    }
}
