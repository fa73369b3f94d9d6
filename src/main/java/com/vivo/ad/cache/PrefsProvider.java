/*
 * Lazily opens one private SharedPreferences file and hands the same instance to every later
 * caller, using double-checked locking on a volatile field.
 */
package com.vivo.ad.cache;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefsProvider {
    private volatile static SharedPreferences sharedPrefs;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        if (sharedPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (sharedPrefs == null) {
                    // Only the first caller's context opens the file; contexts passed later are
                    // ignored.
                    sharedPrefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 99), Context
                            .MODE_PRIVATE);
                }
            }
        }
        return sharedPrefs;
    }
}
