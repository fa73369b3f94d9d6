/*
 * Turns a config response into a flat string map. It reads a nested object from the response,
 * takes one of its fields as JSON text, parses that text again and copies each key, with its value
 * read as a string, into a map returned inside a DataResult.
 */
package com.vivo.unionsdk.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

    public ConfigParser(Context context) {

    }

    @Override
    public DataResult parseData(JSONObject response) throws JSONException {

        JSONObject jo = response.getJSONObject(StringDecoder2.decode(new byte[]{}, 94));
        String data = jo.getString(StringDecoder.decode(new byte[]{}, 96));
        // The field holds JSON as text, so it is parsed a second time here; malformed text throws
        // JSONException out of parseData.
        JSONObject content = new JSONObject(data);
        Map<String, String> configMap = new HashMap<>();
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = content.getString(key);
            configMap.put(key, value);
        }

        DataResult dataResult = new DataResult();
        dataResult.setData(configMap);
        return dataResult;
    }

}
