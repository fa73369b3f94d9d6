/*
 * Wraps native AES and RSA calls in a packet format, with string, map, template and JSON front
 * ends over it. Every encrypt path ends in encryptBytes. encryptBytes draws a fresh 16-byte IV,
 * AES-encrypts with the caller's key, RSA-encrypts that key, and serializes both with the
 * ciphertext into a Packet. The text forms then Base64 the packet bytes in URL-safe, unwrapped,
 * unpadded form. Decryption reverses this: base64Decode, then decryptPacket checks the length and
 * version field, reads header and body with PacketReader, and AES-decrypts with the caller's key
 * and the packet's IV; failures surface as SecBoxCipherException carrying a numeric code.
 */
package com.vivo.secboxsdk;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.Logger;
import com.vivo.secboxsdk.util.HashUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.Packet;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.protocol.ProtocolUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Lazily created by getInstance; the class holds no other state, so every method depends only
     * on its arguments.
     */
    private static SecBoxCipher instance;

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both passed the outer test from each creating an instance.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one query string from the whole map with QueryCodec.buildQuery, encrypts its bytes,
     * and returns a new map with a single entry under a fixed key holding the URL-safe Base64 of
     * the packet. Null or empty input fails with code -19. The result is null when encryption
     * yields no bytes.
     */
    private Map<String, String> encodeMapValues(Map<String, String> input, byte[] key) throws SecBoxCipherException {
        if (input == null || input.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 65), -19);
        }
        try {
            Map<String, String> encodedMap = null;
            // 先编码键值对再加密
            String queryString = QueryCodec.buildQuery(input);
            byte[] encryptedData = encryptBytes(queryString.getBytes(StringDecoder.decode(new byte[]{}, 200)), key);
            if (encryptedData != null && encryptedData.length != 0) {
                encodedMap = new HashMap<>();
                encodedMap.put(StringDecoder.decode(new byte[]{}, 235), Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }
            return encodedMap;
        } catch (UnsupportedEncodingException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 134) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 126) + e2.getMessage());
            throw e2;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 192) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Like encodeMapValues, but encrypts the text's bytes directly instead of a query built from a
     * map. Null or empty text fails with -19, since TextUtils.isEmpty covers both.
     */
    private Map<String, String> encryptToMap(String data, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(data)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 7), -19);
        }
        try {
            Map<String, String> encodedMap = null;
            byte[] encryptedData = encryptBytes(data.getBytes(StringDecoder.decode(new byte[]{}, 193)), key);
            if (encryptedData != null && encryptedData.length != 0) {
                encodedMap = new HashMap<>();
                encodedMap.put(StringDecoder2.decode(new byte[]{}, 109), Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }
            return encodedMap;
        } catch (UnsupportedEncodingException e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 41) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 242) + e2.getMessage());
            throw e2;
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 175) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Encrypts the parameters of a template while keeping its leading prefix in clear, then joins
     * prefix and Base64 ciphertext through a format string.
     */
    private String encryptTemplate(String template, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(template)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 56), -1);
        }
        String prefix = null;
        // The prefix is taken only when the template contains the marker string. split with limit
        // 2 keeps whatever precedes the first match of the separator pattern, which String.split
        // treats as a regular expression.
        if (!TextUtils.isEmpty(template) && template.contains(StringDecoder.decode(new byte[]{}, 143))) {
            prefix = template.split(StringDecoder.decode(new byte[]{}, 129), 2)[0];
        }
        // A missing marker leaves prefix null, and a separator match at position 0 gives an empty
        // prefix; both fail with -19.
        if (TextUtils.isEmpty(prefix)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 156), -19);
        }
        // 解析模板为参数键值对
        Map<String, String> params = QueryCodec.parseQuery(template);
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 132), -19);
        }
        try {
            // 先编码参数再加密
            String paramString = QueryCodec.buildQuery(params);
            byte[] encryptedParams = encryptBytes(paramString.getBytes(StringDecoder2.decode(new byte[]{}, 67)), key);
            // Empty ciphertext gives an empty string here, whereas the map forms return null in
            // the same case.
            if (encryptedParams == null || encryptedParams.length == 0) {
                return "";
            }
            // 拼接结果字符串
            return String.format(StringDecoder.decode(new byte[]{}, 206), prefix, Base64.encodeToString(encryptedParams, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        } catch (UnsupportedEncodingException e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 103) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 224) + e2.getMessage());
            throw e2;
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 112) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Encrypts through encryptMap and flattens the returned map into text: each entry is written
     * as key, separator, value, with an entry separator between entries. Entries follow the map's
     * key-set order. When non-null, encryptMap's map holds one entry, so the output is then a
     * single key-value pair. The bytes use the platform default charset. Empty or null input fails
     * with -19 before encryption.
     */
    public byte[] encryptMapToBytes(Map<String, String> input, byte[] key) throws SecBoxCipherException {
        if (input == null || input.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 40), -19);
        }
        try {
            Map<String, String> encryptedMap = encryptMap(input, key);
            List<String> keys = new ArrayList<>(encryptedMap.keySet());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String k = keys.get(i);
                String v = encryptedMap.get(k);
                // The last entry is appended without a trailing entry separator.
                if (i == keys.size() - 1) {
                    builder.append(k).append(StringDecoder.decode(new byte[]{}, 204)).append(v);
                } else {
                    builder.append(k).append(StringDecoder2.decode(new byte[]{}, 197)).append(v).append(StringDecoder2.decode(new byte[]{}, 107));
                }
            }
            return builder.toString().getBytes();
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 240) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 247) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Returns a JSON object string built from encryptToMap's single entry, without sorting keys. A
     * null map is logged and yields null; empty input has already thrown -19 inside encryptToMap.
     */
    public String encryptToJson(String data, byte[] key) throws SecBoxCipherException {
        Map<String, String> encryptedMap = encryptToMap(data, key);
        if (encryptedMap != null) {
            return toJson(encryptedMap, false);
        }
        Logger.logError(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 197));
        return null;
    }

    /**
     * Adds nothing to encryptTemplate, which does its own logging.
     */
    public String encryptFormatted(String template, byte[] key) throws SecBoxCipherException {
        return encryptTemplate(template, key);
    }

    /**
     * Adds nothing to encodeMapValues.
     */
    public Map<String, String> encryptMap(Map<String, String> input, byte[] key) throws SecBoxCipherException {
        return encodeMapValues(input, key);
    }

    /**
     * Encrypts the string's platform-default bytes and Base64-encodes the packet. A null string
     * raises NullPointerException at getBytes, which the Throwable handler turns into code -1000.
     */
    public String encryptString(String data, byte[] key) throws SecBoxCipherException {
        try {
            byte[] encryptedBytes = encryptBytes(data.getBytes(), key);
            return base64Encode(encryptedBytes);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 62) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 101) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Because the 16-byte IV is random per call, encrypting the same input twice gives different
     * packets. The native layer also RSA-encrypts the AES key, and the packet stores it beside the
     * IV and ciphertext. The packet is built with version 1 and mode 19.
     */
    private byte[] encryptPacket(byte[] src, byte[] key) throws SecBoxCipherException {
        int ivLength = 16;
        byte[] iv = randomBytes(ivLength);
        byte[] encryptedData = SecBoxNative.aesEncrypt(src, key, iv);
        byte[] encryptedKey = SecBoxNative.rsaEncrypt(key);
        return new Packet(StringDecoder2.decode(new byte[]{}, 113), 1, 19, encryptedData, iv, encryptedKey).toBytes();
    }

    /**
     * Checks the packet layout, then decrypts with the caller's key and the IV stored in the
     * packet.
     */
    private byte[] decryptPacket(byte[] src, byte[] key) throws SecBoxCipherException {
        // The version field is the 2 bytes at offset 10, so at least 12 bytes are needed to read
        // it. Shorter input falls through to the -20 throw at the end.
        byte hashOffset = 10;
        byte hashLen = 2;

        byte sigLen = 12;

        byte cipherInvalid = -20;
        byte protocolInvalid = -21;

        if (HashUtils.isEmptyBytes(src) || HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 76), -1);
        }

        byte[] verBytes = new byte[hashLen];
        if (src.length >= sigLen) {
            // For a 12-byte input, bytes 10 and 11 are copied into verBytes.
            System.arraycopy(src, hashOffset, verBytes, 0, hashLen);
            int version = ProtocolUtils.readVersion(verBytes);
            // Any version other than 500 fails with -21 before PacketReader parses the rest of the
            // input.
            if (version != 500) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 58) + version + StringDecoder2.decode(new byte[]{}, 156), protocolInvalid);
            }
            PacketReader reader = new PacketReader(src);
            CryptoHeader header = reader.readHeader();
            // A missing header or an empty type both fail with -20, as does short input.
            if (header == null) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 250));
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 194), cipherInvalid);
            }
            String type = header.getType();
            if (TextUtils.isEmpty(type)) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 110));
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 180), cipherInvalid);
            }
            byte[] cipherText = reader.readBody();
            // A null body fails with -23, kept apart from the -20 used for header problems.
            if (cipherText == null) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 83));
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 220), -23);
            }
            // The packet is rebuilt from the fields the reader exposes. The ciphertext and IV are
            // passed on to aesDecrypt, together with the caller's key.
            Packet packet = new Packet(type, header.getVersion(), header.getMode(), cipherText, reader.readIv(), reader.readEncryptedKey());
            packet.setTag(reader.readTag());
            packet.setMac(reader.readMac());
            packet.setPad(reader.readPad());
            return SecBoxNative.aesDecrypt(packet.getCipherText(), key, packet.getIv());
        }
        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 122), cipherInvalid);
    }

    /**
     * Rejects an empty source or key with -1, then delegates to encryptPacket.
     */
    public byte[] encryptBytes(byte[] src, byte[] key) throws SecBoxCipherException {
        if (HashUtils.isEmptyBytes(src) || HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 107), -1);
        }
        try {
            return encryptPacket(src, key);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 115) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 56) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Copies entries into a JSONObject, in sorted key order when sortKeys is set. On JSONException
     * it logs with the cause and returns an empty string instead of throwing.
     */
    private String toJson(Map<String, String> input, boolean sortKeys) {
        try {
            List<String> keys = new ArrayList<>(input.keySet());
            if (sortKeys) {
                Collections.sort(keys);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String k = keys.get(i);
                jsonObject.put(k, input.get(k));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            String errorPrefix = StringDecoder.decode(new byte[]{}, 212);
            String jsonKeyName = StringDecoder2.decode(new byte[]{}, 225);
            Logger.logErrorWithCause(jsonKeyName, errorPrefix + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Delegates to decryptText and behaves identically.
     */
    public String decryptString(String data, byte[] key) throws SecBoxCipherException {
        return decryptText(data, key);
    }

    /**
     * Returns HashUtils.md5 of the bytes after rejecting empty input with -1.
     */
    private String encodeBase64(byte[] bytes) throws SecBoxCipherException {
        if (HashUtils.isEmptyBytes(bytes)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 7), -1);
        }
        return HashUtils.md5(bytes);
    }

    /**
     * Reverses encryptString: URL-safe Base64 decode, packet decryption, then a String in the
     * platform default charset, the same charset getBytes() used when encrypting.
     */
    public String decryptText(String text, byte[] key) throws SecBoxCipherException {
        try {
            byte[] decoded = base64Decode(text);
            byte[] decrypted = decryptBytes(decoded, key);
            return new String(decrypted);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 73) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 248) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Logs and rethrows around decryptPacket, wrapping unexpected throwables as -1000.
     */
    public byte[] decryptBytes(byte[] src, byte[] key) throws SecBoxCipherException {
        try {
            return decryptPacket(src, key);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 97) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 184) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Draws a 16-byte random key the same way encryptPacket draws its IV.
     */
    public byte[] randomKey() throws SecBoxCipherException {
        int keyLength = 16;
        return randomBytes(keyLength);
    }

    /**
     * A size of zero or less fails with -2 and the size appended to the message. A new
     * SecureRandom is created on each call.
     */
    public byte[] randomBytes(int size) throws SecBoxCipherException {
        if (size <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 196).concat(String.valueOf(size)), -2);
        }
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Logs and rethrows around encodeBase64.
     */
    public String encodeBytes(byte[] data) throws SecBoxCipherException {
        try {
            return encodeBase64(data);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 108) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 144) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public String base64Encode(byte[] bytes) throws SecBoxCipherException {
        try {
            if (HashUtils.isEmptyBytes(bytes)) {
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 203), -1);
            }
            // Uses the URL-safe alphabet, no line breaks and no '=' padding. For example, 16 bytes
            // encode to 22 characters instead of 24.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 151) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 233) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public byte[] base64Decode(String encodedData) throws SecBoxCipherException {
        try {
            if (HashUtils.isEmptyString(encodedData)) {
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 225), -1);
            }
            // The flags match base64Encode, so its output decodes back to the original bytes.
            // Android's decoder throws IllegalArgumentException on bad input, and that lands in
            // the Throwable handler below.
            return Base64.decode(encodedData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (SecBoxCipherException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 51) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 201) + th.getMessage());
            // Unlike the other handlers, this one drops the cause, replaces the message with a
            // fixed one and uses code -17.
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 109), -17);
        }
    }

    /**
     * Returns a fixed constant string.
     */
    public static String getLabel() {
        return StringDecoder.decode(new byte[]{}, 231);
    }

    /**
     * Fixed at 1. It is separate from the version 500 that decryptPacket requires inside packet
     * data.
     */
    public static int getVersion() {
        return 1;
    }
}
