/*
 * Builds a request URL from a path, a query string and a base address, where the base comes from a
 * config value read out of an app asset unless a cached id is set. buildRequestUrl stores the
 * given Context in the static appContext, and hasAsset, readAsset, fetchConfig and getMetaValue
 * all read it, so it must run first, either directly or through configure. configure first picks
 * the default URL from an environment flag. fetchConfig names the asset by a hex digest of the
 * meta value, parses the decoded asset text as JSON and decrypts one field of it. Each failure
 * along that path is logged and yields "".
 */
package app.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ConfigLoader {
    /**
     * Fallback base used when no config value is found; configure overwrites it, and
     * buildRequestUrl replaces it with cachedId when that is non-empty.
     */
    public static String URL = StringDecoder2.decode(new byte[] {}, 222);
    public static Context appContext;
    /**
     * Empty means nothing is cached, so each buildRequestUrl call goes through fetchConfig; no
     * code in this class assigns it.
     */
    public static String cachedId = "";

    static {
        // The results of these calls are discarded.
        StringDecoder2.decode(new byte[] {}, 113);
        StringDecoder2.decode(new byte[] {}, 28);
        StringDecoder.decode(new byte[] {}, 71);
    }

    // Undoes the chained XOR of the bytes, then XORs the first byte with the key.
    public static byte[] xorDecode(byte[] buffer, Integer key) {
        // Runs from the end down, so each byte is XORed with its predecessor before that
        // predecessor changes. Example with {5,6,7} and key 1: 7^6=1, then 6^5=3, then 5^1=4,
        // giving {4,3,1}. The buffer is changed in place and returned.
        for (int i = buffer.length - 1; i > 0; --i) {
            buffer[i] ^= buffer[i - 1];
        }
        buffer[0] ^= key;
        return buffer;
    }

    public static boolean hasAsset(String name) {
        // This call sits outside the try, so appContext must already be set.
        AssetManager assets = appContext.getAssets();
        try {
            String[] names = assets.list("");
            for (int i = 0; i < names.length; ++i) {
                // Only the root of the assets folder is listed, and only the argument is trimmed,
                // not the listed names.
                if (names[i].equals(name.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    public static String readAsset(String name) {
        String content = "";
        try {
            InputStream stream = appContext.getAssets().open(name);
            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            content = new String(buffer, StringDecoder.decode(new byte[] {}, 162));
            stream.close();
        } catch (Exception e) {
            // Any failure, such as a missing asset, leaves content as "".
            e.printStackTrace();
        }
        return content;
    }

    // Reads the asset named after the digest of the meta value, decodes it and decrypts the value it holds.
    public static String fetchConfig() {
        // The asset name depends on the meta value, so a different meta value looks up a different
        // asset.
        String assetName = HexUtil.digestToHex(getMetaValue() + StringDecoder2.decode(new byte[] {}, 127));
        Log.d(StringDecoder.decode(new byte[] {}, 121), StringDecoder2.decode(new byte[] {}, 38) + getMetaValue());
        Log.d(StringDecoder.decode(new byte[] {}, 79), StringDecoder2.decode(new byte[] {}, 204) + assetName);
        if (!hasAsset(assetName)) {
            Log.d(StringDecoder2.decode(new byte[] {}, 137), StringDecoder2.decode(new byte[] {}, 41));
            return "";
        } else {
            Log.d(StringDecoder2.decode(new byte[] {}, 25), StringDecoder2.decode(new byte[] {}, 118));
            String decoded = StringCodec.decode(readAsset(assetName));
            if (TextUtils.isEmpty(decoded)) {
                Log.d(StringDecoder.decode(new byte[] {}, 224), StringDecoder.decode(new byte[] {}, 158));
                return "";
            } else {
                try {
                    JSONObject object = new JSONObject(decoded);
                    // optString turns missing fields into "" rather than throwing; the key is the
                    // hex digest of one field, a separator and the meta value.
                    return Crypto.decrypt(object.optString(StringDecoder.decode(new byte[] {}, 152), ""), HexUtil.digestToHex(object.optString(StringDecoder2.decode(new byte[] {}, 76), "") + StringDecoder2.decode(new byte[] {}, 72) + getMetaValue()));
                } catch (Exception e) {
                    Log.d(StringDecoder2.decode(new byte[] {}, 54), StringDecoder2.decode(new byte[] {}, 53));
                    e.printStackTrace();
                    return "";
                }
            }
        }
    }

    public static String buildRequestUrl(Context context, String path, String query) {
        // Stored before anything else because fetchConfig and the asset helpers read this static
        // context.
        appContext = context;
        if (TextUtils.isEmpty(path)) {
            Log.d(StringDecoder2.decode(new byte[] {}, 202), StringDecoder2.decode(new byte[] {}, 249));
            return "";
        } else {
            String config = "";
            // With a cached id, config stays "", so the first branch below builds the URL from the
            // replaced URL.
            if (!TextUtils.isEmpty(cachedId)) {
                URL = cachedId;
            } else {
                config = fetchConfig();
            }

            Log.d(StringDecoder2.decode(new byte[] {}, 219), StringDecoder2.decode(new byte[] {}, 200) + config);
            // A non-empty query gets a prefix unless it already starts with one; an empty or null
            // query is left as it is.
            if (!TextUtils.isEmpty(query) && !query.startsWith(StringDecoder.decode(new byte[] {}, 12))) {
                query = StringDecoder2.decode(new byte[] {}, 178) + query;
            }

            if (!path.endsWith(StringDecoder.decode(new byte[] {}, 112))) {
                path = path + StringDecoder.decode(new byte[] {}, 254);
            }

            String url = "";
            // Without config the base is URL. When config ends with a certain marker, the query's
            // first character is dropped; otherwise config and query are joined unchanged.
            if (TextUtils.isEmpty(config)) {
                url = StringDecoder.decode(new byte[] {}, 3) + path + URL + query;
            } else if (config.endsWith(StringDecoder.decode(new byte[] {}, 192))) {
                url = StringDecoder.decode(new byte[] {}, 105) + path + config
                        + (TextUtils.isEmpty(query) ? "" : query.substring(1, query.length()));
            } else {
                url = StringDecoder2.decode(new byte[] {}, 196) + path + config + query;
            }

            Log.d(StringDecoder.decode(new byte[] {}, 205), StringDecoder2.decode(new byte[] {}, 241) + url);
            return url;
        }
    }

    /**
     * Tries one meta-data key, then a second key built from xorDecode output plus a suffix, and
     * finally falls back to a decoded default.
     */
    public static String getMetaValue() {
        String value = DeviceUtils.getMetaData(appContext, StringDecoder2.decode(new byte[] {}, 195));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(appContext, (new String(xorDecode(new byte[] {}, 112))) + StringDecoder.decode(new byte[] {}, 178));
        }

        if (TextUtils.isEmpty(value)) {
            value = StringDecoder.decode(new byte[] {}, 250);
        }

        return value;
    }

    public static String configure(Context context, boolean isProdEnvironment, String path, String queryParams) {
        // A non-empty cachedId or config value still overrides the base chosen here.
        if (isProdEnvironment) {
            URL = StringDecoder.decode(new byte[] {}, 250);
        } else {
            URL = StringDecoder.decode(new byte[] {}, 202);
        }
        return buildRequestUrl(context, path, queryParams);
    }
}
