package analytics.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/** Shared Umeng helpers of the two Umeng plugins and the crash client: SDK start, event parameters and page views. */
public final class UmengAnalytics {
    private static boolean initialized;

    private UmengAnalytics() {
    }

    /** Starts the Umeng SDK once for the app. */
    public static synchronized void initSdk(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        UMConfigure.init(context.getApplicationContext());
    }

    /** Reports one view of the page to Umeng: the page starts and ends. */
    public static void reportPageView(String page) {
        MobclickAgent.onPageStart(page);
        MobclickAgent.onPageEnd(page);
    }

    /** The event's attributes as Umeng takes them: entries without a value are left out. */
    public static HashMap<String, Object> buildEventParams(HashMap<String, Object> attributes) {
        HashMap<String, Object> params = new HashMap<>();
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    /** String parameters as an event object map; none gives an empty map. */
    public static HashMap<String, Object> buildBaseParams(HashMap<String, String> values) {
        return buildEventParams(values == null ? null : new HashMap<String, Object>(values));
    }
}
