package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.init.SdkManager;

/**
 * The privacy and company settings, kept in the "remote_settings"
 * preferences: the agreement flow's result code (-1 when none is set), the age-rating level, the
 * data-clearing tip, the extra (version) text, and per company the agreement, privacy policy and
 * children's policy pages that the privacy screen opens in the browser.
 */
public final class RemoteSettings {
    private static final String PREFS = "remote_settings";
    private static final RemoteSettings shared = new RemoteSettings();

    public static RemoteSettings getShared() {
        return shared;
    }

    private SharedPreferences prefs() {
        return SdkManager.getShared().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getResultCode() {
        return prefs().getInt("result_code", -1);
    }

    public int getCachedLevel() {
        return prefs().getInt("level", 0);
    }

    public String getTip() {
        return prefs().getString("tip", "");
    }

    public String getExtraData() {
        return prefs().getString("extra", "");
    }

    /** The user agreement of the company at companyIndex. */
    public void openBackupPage(Activity activity, int companyIndex) {
        openUrl(activity, "agreement_url_" + companyIndex);
    }

    /** The privacy policy of the company at companyIndex. */
    public void openPage(Activity activity, int companyIndex) {
        openUrl(activity, "privacy_url_" + companyIndex);
    }

    /** The children's privacy policy of the company at companyIndex. */
    public void openAltPage(Activity activity, int companyIndex) {
        openUrl(activity, "children_url_" + companyIndex);
    }

    private void openUrl(Activity activity, String key) {
        String url = prefs().getString(key, "");
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
