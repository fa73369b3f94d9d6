package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.xml.RemoteConfig;
import app.init.SdkManager;

import com.configreader.JsonFieldReader;

/**
 * The privacy and company settings of the remote config that the start loads: the agreement flow's
 * result code (-1 when none is set), the age-rating level, the data-clearing tip and per company the
 * agreement, privacy policy and children's policy pages that the privacy screen opens in the browser
 * are fields of its JSON; the extra (version) text is its extra data.
 */
public final class RemoteSettings {
    private static final RemoteSettings shared = new RemoteSettings();

    public static RemoteSettings getShared() {
        return shared;
    }

    private static int intField(String key, int defaultValue) {
        try {
            return Integer.parseInt(JsonFieldReader.readJsonField(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getResultCode() {
        return intField("result_code", -1);
    }

    public int getCachedLevel() {
        return intField("level", 0);
    }

    public String getTip() {
        return JsonFieldReader.readJsonField("tip");
    }

    public String getExtraData() {
        RemoteConfig config = SdkManager.getShared().getConfigData();
        return config != null ? config.getExtraData() : "";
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
        String url = JsonFieldReader.readJsonField(key);
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
