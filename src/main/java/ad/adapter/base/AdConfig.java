/*
 * Holds a string map parsed from JSON and answers key lookups against it. The values map stays
 * null until parseConfig accepts input, so until then every getter returns an empty string.
 */
package ad.adapter.base;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.PrefsStore;

import java.util.HashMap;

public class AdConfig {
    public HashMap<String, String> values = null;

    public String getSlotId() {
        return getValue(StringDecoder.decode(new byte[0], 222));
    }

    /**
     * The map is accepted only when it contains the required key. On rejection the previously
     * stored map is kept as it was.
     */
    public boolean parseConfig(String json) {
        HashMap<String, String> parseJsonMap = PrefsStore.parseStringMap(json);
        if (parseJsonMap.containsKey(StringDecoder.decode(new byte[0], 161))) {
            this.values = parseJsonMap;
            return true;
        }
        return false;
    }

    public String getValue(String key) {
        HashMap<String, String> hashMap = this.values;
        String value = hashMap != null ? hashMap.get(key) : null;
        return value == null ? "" : value;
    }

    public String getTargetUrl() {
        return getValue(StringDecoder2.decode(new byte[0], 181));
    }
}
