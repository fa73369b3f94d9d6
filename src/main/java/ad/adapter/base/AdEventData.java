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

    public AdEventData(String str, String str2, String str3, String str4) {
        this.adId = str;
        this.text = str2;
        this.tag = str3;
        this.extra = str4;
    }

    public String getText() {
        return this.text;
    }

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

    public void setData(String str, String str2, String str3, int i) {
        this.name = str;
        this.url = str2;
        this.title = str3;
        this.type = i;
    }
}
