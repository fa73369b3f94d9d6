/*
 * Turns a JSON response into a ResponseInfo by reading seven fields from one nested object stored
 * under a single key. When that nested object is absent, a ResponseInfo with none of its setters
 * called is returned instead of null.
 */
package com.vivo.sdkplugin.parse;

import app.text.decode.StringDecoder;

import com.vivo.sdkplugin.model.ResponseInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class ResponseParser extends DataParser {
    @Override
    public DataResult parseData(JSONObject jsonObject) {
        ResponseInfo responseInfo = new ResponseInfo();
        JSONObject object = JsonParser.getJSONObject(jsonObject, StringDecoder.decode(new byte[]{}, 186));
        // Status, type, level and flag are read as ints, and message, token and url as strings. A
        // key missing from the nested object yields whatever the JsonParser helper returns for it.
        if (object != null) {
            responseInfo.setStatus(JsonParser.getInt(object, StringDecoder.decode(new byte[]{}, 240)));
            responseInfo.setMessage(JsonParser.getString(object, StringDecoder.decode(new byte[]{}, 155)));
            responseInfo.setType(JsonParser.getInt(object, StringDecoder.decode(new byte[]{}, 25)));
            responseInfo.setToken(JsonParser.getString(object, StringDecoder.decode(new byte[]{}, 163)));
            responseInfo.setUrl(JsonParser.getString(object, StringDecoder.decode(new byte[]{}, 90)));
            responseInfo.setLevel(JsonParser.getInt(object, StringDecoder.decode(new byte[]{}, 40)));
            responseInfo.setFlag(JsonParser.getInt(object, StringDecoder.decode(new byte[]{}, 119)));
        }
        // The result is never null, so a caller has to tell a missing nested object apart by its
        // unset fields.
        return responseInfo;
    }
}
