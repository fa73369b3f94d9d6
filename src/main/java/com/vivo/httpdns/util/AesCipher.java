/*
 * Encrypts text into Base64 ciphertext and decrypts it back, building the IV and key from the raw
 * bytes of the given strings in the platform's default charset and naming the cipher
 * transformation through StringDecoder or StringDecoder2 at run time.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密解密工具类
 */
public class AesCipher {

    private static final String transformation = null;

    private static final String defaultKey = null;

    public static final String defaultIv = null;

    public static final String algorithm = null;

    public static final String charset = null;

    /**
     * A wrong key, a wrong IV or corrupt input makes init or doFinal throw, and the exception
     * propagates to the caller.
     */
    public static String decrypt(String input, String iv, String key) throws Exception {
        // 1. 将 Base64 编码的输入转为原始字节数组
        byte[] srcBuf = Base64.decode(input, Base64.DEFAULT);

        // 2. 构造加密向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

        // 3. 使用密钥的 byte 数组构造密钥对象
        SecretKey secretKey = toSecretKey(key);

        // 4. 初始化解密器
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 184));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

        // 5. 使用解密器解密原始字节数组
        byte[] destBuf = cipher.doFinal(srcBuf);

        // 6. 返回解密后的字符串
        return new String(destBuf);
    }

    public static String encrypt(String input, String iv, String key) throws Exception {
        // 1. 构造加密向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

        // 2. 使用密钥的 byte 数组构造密钥对象
        SecretKey secretKey =  toSecretKey(key);

        // 3. 初始化加密器
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 3));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        // 4. 使用加密器加密字符数组并转为 Base64 编码的字符串
        byte[] buf = cipher.doFinal(input.getBytes());
        // Base64.DEFAULT breaks long output into lines and ends it with a newline; decrypt's
        // Base64.DEFAULT decoding accepts that form.
        return Base64.encodeToString(buf, Base64.DEFAULT);
    }

    /**
     * The key string's bytes are used as they are, with no derivation, so their count must suit
     * the algorithm or cipher init throws.
     */
    public static SecretKey toSecretKey(String key) throws NoSuchAlgorithmException {
        // 1. 将传入的密钥转为 byte 数组
        byte[] pwd = key.getBytes();

        // 2. 根据 byte 数组构造出密钥对象并返回
        return new SecretKeySpec(pwd, StringDecoder.decode(new byte[]{}, 32));
    }

}
