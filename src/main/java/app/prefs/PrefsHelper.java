/*
 * Maps small integer selectors to storage keys that are decoded on every call, then reads or
 * writes MmkvStore, storing byte arrays as hex strings and ints as they are. Selectors 19 to 22,
 * 24 and 25 name byte slots, and 12 and 23 name int slots. Any other selector is ignored on save
 * and gives a zero-length array or 0 on load. Save and load each decode their key through their
 * own call, so a slot round-trips only when both calls yield the same key.
 */
package app.prefs;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.MmkvStore;

import android.content.Context;

import com.lunvle.DeviceInfoCollector;

public final class PrefsHelper {
    /**
     * The body is empty, so calling this has no effect.
     */
    public static void setup(Context app) {
    }

    public static void saveString(int which, byte[] value) {
        String key;
        switch (which) {
            case 19:
                key = StringDecoder2.decode(new byte[0], 206);
                break;
            case 20:
                key = StringDecoder.decode(new byte[0], 164);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[0], 249);
                break;
            case 22:
                key = StringDecoder2.decode(new byte[0], 189);
                break;
            // Although default sits in the middle of the switch, it still only catches unlisted
            // selectors, so 23 returns here without writing anything.
            default:
                return;
            case 24:
                key = StringDecoder2.decode(new byte[0], 44);
                break;
            case 25:
                key = StringDecoder.decode(new byte[0], 166);
                break;
        }
        // Hex-encoding keeps every stored byte value as a string, and loadBytes reverses it with
        // hexToBytes.
        String hex = DeviceInfoCollector.bytesToHex(value);
        MmkvStore.putString(key, hex);
    }

    public static void saveInt(int which, int value) {
        String key;
        switch (which) {
            case 12:
                key = StringDecoder.decode(new byte[0], 133);
                break;
            default:
                return;
            case 23:
                key = StringDecoder.decode(new byte[0], 47);
                break;
        }
        MmkvStore.putInt(key, value);
    }

    public static byte[] loadBytes(int which) {
        String key;
        switch (which) {
            case 19:
                key = StringDecoder.decode(new byte[0], 108);
                break;
            case 20:
                key = StringDecoder.decode(new byte[0], 230);
                break;
            case 21:
                key = StringDecoder.decode(new byte[0], 75);
                break;
            case 22:
                key = StringDecoder.decode(new byte[0], 94);
                break;
            default:
                // An unknown selector returns a zero-length array, never null.
                return "".getBytes();
            case 24:
                key = StringDecoder.decode(new byte[0], 239);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[0], 106);
                break;
        }
        // A missing key falls back to an empty hex string before the conversion.
        String hex = MmkvStore.getString(key, "");
        return DeviceInfoCollector.hexToBytes(hex);
    }

    public static int loadInt(int which) {
        String key;
        // Unlike the other methods, both the key decoding and the read sit inside the try, so any
        // exception gives 0, the same result as an unknown selector or a missing key.
        try {
            switch (which) {
                case 12:
                    key = StringDecoder.decode(new byte[0], 24);
                    break;
                case 23:
                    key = StringDecoder.decode(new byte[0], 230);
                    break;
                default:
                    return 0;
            }
            return MmkvStore.getInt(key, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
