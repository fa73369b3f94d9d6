/*
 * Base class of an analytics plugin. It declares hooks for app and Activity lifecycle, custom
 * events, payments and virtual items, levels, player profile, page views and raw uploads. Every
 * method has an empty body and init returns true, so a subclass overrides only the hooks its SDK
 * supports and the rest silently drop their arguments. No state is kept here.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin of {@link com.talmetec.core.AnalyticsManager}: every call does nothing
 * unless the plugin overrides it.
 */
public abstract class AnalyticsApi {
    /**
     * Returns true without doing any setup; a plugin that must start its SDK overrides this and
     * returns its own result.
     */
    public boolean init(Context context) {
        return true;
    }

    public void setDebugMode(boolean enabled) {
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The three event overloads differ only in what goes with the id: nothing, one value string,
     * or a map of string parameters. eventValue adds an int to the map form.
     */
    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String value) {
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void pay(double cash, double coins, int source) {
    }

    public void pay(double cash, String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coins, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void failLevel(String level, String reason) {
    }

    public void setPlayerLevel(int level) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setOpenGLContext(GL10 gl10) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    /**
     * The two upload hooks take Object-valued maps, unlike the string maps of the event hooks.
     */
    public void crashUpload(String taskId, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String param) {
    }
}
