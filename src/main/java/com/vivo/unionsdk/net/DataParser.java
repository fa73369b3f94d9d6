/*
 * Subclasses turn a response JSON object into a DataResult; ignorResultCodeCheck returns false
 * unless overridden.
 */
package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {

    public abstract DataResult parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
