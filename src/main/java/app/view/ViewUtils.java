/*
 * Static view helpers: a key check against two stored digests, a portrait-orientation test, and a
 * one-shot layout listener that records a view's width as the shared screenWidth and persists it.
 * The two key fields and screenWidth are public mutable statics shared by all callers.
 */
package app.view;

import app.util.PrefsStore;
import app.util.HexUtil;

import ad.adapter.base.AdManager;

import app.ui.toast.DensityUtils;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtils {

    public static String secondaryKey = "";
    public static String primaryKey = "";

    /**
     * Hashes the key with HexUtil.digestHex and accepts it when the digest equals either static
     * key; a null or empty key is rejected before hashing.
     */
    public static boolean matchesKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String digest = HexUtil.digestHex(key);
        return primaryKey.equals(digest) || secondaryKey.equals(digest);
    }
    /**
     * Stays 320 until a listener installed by applyScreenWidth completes its first layout pass.
     */
    public static int screenWidth = 320;

    /** Whether the screen is in portrait. */
    public static boolean isAvailable(Context context) {
        // A null context gives false without touching resources.
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void applyScreenWidth(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the listener run once, so later layouts neither
                // recompute nor rewrite the stored width.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Converts the measured pixel width using the manager's current activity, then
                // saves it as an int under decoded keys.
                screenWidth = DensityUtils.getScreenWidthDp(AdManager.getManager().getCurrentActivity(), view.getWidth());
                PrefsStore.putInt2(StringDecoder2.decode(new byte[]{}, 200),
                        StringDecoder2.decode(new byte[]{}, 163), screenWidth);
            }
        });
    }
}
