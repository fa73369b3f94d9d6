package app.util;

import android.content.Context;

import com.stats.AnalyticsReporter;

import java.util.HashMap;

/** Ad analytics events of the game's ad calls. */
public final class EventReporter {
    private EventReporter() {
    }

    /** The game showed an ad of this network. */
    public static void reportIsHasAdEvent(Context context, String platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", platform);
        AnalyticsReporter.reportEventWithParams("is_has_ad", params);
    }
}
