package app.text.decode;

/**
 * The one decoder of the app's hidden strings. It decodes nothing: every hidden string reads as "",
 * whatever the data and key.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "";
    }

    public static String decrypt(byte[] data, int key) {
        return "";
    }

    public static String decodeBytes(byte[] data, int key) {
        return "";
    }
}
