/*
 * Holds a command key and string parameters. getJsonArg serialises the parameters, and toString
 * joins the key and the JSON for logs.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command of the protocol with the vendor's game-service app: a key and string parameters sent as JSON. */
public class BaseCommand {
    private final String commandKey;
    protected final Map<String, String> params = new HashMap<>();

    public BaseCommand(String commandKey) {
        this.commandKey = commandKey;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        // Builds the JSON from the map on each call, so key a with value 1 gives {"a":"1"}.
        return new JSONObject(params).toString();
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putParams(Map<String, String> values) {
        if (values != null) {
            // A null map is ignored, and existing keys are overwritten.
            params.putAll(values);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return commandKey + getJsonArg();
    }
}
