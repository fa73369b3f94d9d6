package app.listener;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's answer to the privacy agreement: save() keeps the consent, reset() drops it, and the
 * listener that the start sets hears whether the user agreed or closed the screen.
 */
public class ChangeListener {
    private static final String PREFS = "privacy_consent";
    private static final String KEY_AGREED = "agreed";
    private static ChangeListener instance;
    private final SharedPreferences prefs;
    public Listener listener;

    public interface Listener {
        void onAgreed();

        void onClose();
    }

    private ChangeListener(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ChangeListener getInstance(Context context) {
        if (instance == null) {
            instance = new ChangeListener(context);
        }
        return instance;
    }

    public void save() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void reset() {
        prefs.edit().remove(KEY_AGREED).apply();
    }
}
