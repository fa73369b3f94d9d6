/*
 * Carries one ad event's fields. The constructor sets id, text, tag and extra, and setData fills
 * name, url, title and type. toJson then serialises all eight into a JSON string.
 */
package ad.adapter.base;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdEventData {
    public String adId;
    public String extra;
    public String name;
    public int type;
    public String url;
    public String tag;
    public String title;
    public String text;

    public AdEventData(String adId, String text, String tag, String extra) {
        this.adId = adId;
        this.text = text;
        this.tag = tag;
        this.extra = extra;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Fields never set stay null, and JSONObject.put removes a key whose value is null, so those
     * keys are absent from the output. type defaults to 0 and is always written. On a
     * JSONException the trace is printed and an empty string is returned instead of partial JSON.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[0], 183), this.type);
            jSONObject.put(StringDecoder.decode(new byte[0], 124), this.name);
            jSONObject.put(StringDecoder2.decode(new byte[0], 242), this.url);
            jSONObject.put(StringDecoder.decode(new byte[0], 4), this.title);
            jSONObject.put(StringDecoder2.decode(new byte[0], 195), this.adId);
            jSONObject.put(StringDecoder2.decode(new byte[0], 113), this.text);
            jSONObject.put(StringDecoder2.decode(new byte[0], 229), this.tag);
            jSONObject.put(StringDecoder2.decode(new byte[0], 159), this.extra);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setData(String name, String url, String title, int type) {
        this.name = name;
        this.url = url;
        this.title = title;
        this.type = type;
    }
}
