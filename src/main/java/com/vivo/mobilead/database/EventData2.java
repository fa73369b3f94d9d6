/*
 * Event record whose four string fields are set one by one and serialized by toJson into a
 * JSONObject under decoded keys. params and extra start as empty strings, while action and eventId
 * start null.
 */
package com.vivo.mobilead.database;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.util.Logger;

import org.json.JSONObject;

public class EventData2 {
    private String action;
    private String eventId;
    private String params = "";
    private String extra = "";

    public void setAction(String action) {
        this.action = action;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject toJson(){
        JSONObject json = null;
        try{
            json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null action or eventId is
            // left out of the JSON.
            json.put(StringDecoder.decode(new byte[] {}, 127), action);
            json.put(StringDecoder2.decode(new byte[] {}, 88), eventId);
            json.put(StringDecoder2.decode(new byte[] {}, 63), params);
            json.put(StringDecoder2.decode(new byte[] {}, 122), extra);
        }catch (Exception e){
            Logger.error(StringDecoder2.decode(new byte[] {}, 217), StringDecoder2.decode(new byte[] {}, 117) + e);
            // Any exception while building is logged and makes the result null, so callers must
            // handle a null return.
            return null;
        }
        return json;
    }
}
