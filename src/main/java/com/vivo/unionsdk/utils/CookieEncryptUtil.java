/*
 * Stores one encrypted cookie string per account in a private preferences file, keyed by the
 * account name, and keeps the last account under its own key. encrypt and decrypt build the same
 * cipher from the package name plus the account, so a stored value decrypts only with the account
 * it was saved under. Stored values are Base64 text without line breaks.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Keeps each account's web cookies encrypted (AES, key from app and account) in the app's preferences. */
public class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_account_cookies";
    private static final String KEY_LAST_ACCOUNT = "last_account";

    public static boolean encrypt(Context context, String account, String value) {
        // An empty account or a null value returns false and writes nothing; an empty value is
        // still encrypted and stored.
        if (TextUtils.isEmpty(account) || value == null) {
            return false;
        }
        try {
            byte[] data = cipher(context, account, Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
            // commit writes synchronously, and its success flag becomes the return value.
            return prefs(context).edit().putString(account, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt failed", e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        // An empty account or a missing entry gives null; a failed decode or padding check is
        // logged and also gives null.
        String stored = TextUtils.isEmpty(account) ? null : prefs(context).getString(account, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = cipher(context, account, Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt failed", e);
            return null;
        }
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        // apply writes asynchronously, and a null account removes the stored key.
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, account).apply();
    }

    private static Cipher cipher(Context context, String account, int mode) throws Exception {
        // The key input is the package name concatenated with the account, for example "com.game"
        // plus "alice" gives "com.gamealice"; the first 16 bytes of its SHA-256 digest form a
        // 128-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + account).getBytes(StandardCharsets.UTF_8));
        // ECB mode uses no IV, so the ciphertext alone is enough to decrypt and nothing else needs
        // storing.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        return cipher;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
