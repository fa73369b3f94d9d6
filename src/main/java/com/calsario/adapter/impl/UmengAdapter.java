/*
 * Adapts the shared AnalyticsApi interface to the Umeng SDKs. App-level calls go to MobclickAgent,
 * and game calls (levels, coins, items, payments) go to UMGameAgent. applicationOnCreate
 * pre-initialises UMConfigure, and init starts the SDK once per instance. Only the activity pause,
 * resume and destroy hooks wait for that init; the event and profile methods forward at once. All
 * three event overloads lead into the map version, which builds base params, may rewrite one entry
 * as an integer, and then reports.
 */
package com.calsario.adapter.impl;

import analytics.bridge.AnalyticsApi;
import analytics.umeng.UmengAnalytics;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.lunvle.DeviceInfoCollector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAdapter extends AnalyticsApi {
    public static final String TAG = null;
    private boolean inited = false;

    /**
     * Returns a two-slot array holding the device id and the MAC from Umeng's DeviceConfig. With a
     * null context both slots stay null. If a lookup throws, the exception is swallowed, so slot 0
     * may be filled while slot 1 stays null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public boolean init(Context context) {
        // The SDK is started only on the first call; later calls just keep the flag set and still
        // report success.
        if (!inited) {
            UmengAnalytics.initSdk(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        // Pre-initialises Umeng with a manifest meta-data value read under a decoded key and the
        // id from DeviceInfoCollector.
        UMConfigure.preInit(application, DeviceUtils.getMetaData(application, StringDecoder2.decode(new byte[]{}, 186)), DeviceInfoCollector.getDeviceIdOrFallback());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Skipped until init has run, as onPause and onResume are, so lifecycle calls made before
        // setup reach no SDK.
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void event(Context context, String eventId) {
        // The cast selects the HashMap overload over the String one, because a bare null would be
        // ambiguous between them.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // Wraps the single value as a one-entry map keyed by the event id itself, so ("level",
        // "3") becomes {level=3}.
        HashMap params = new HashMap();
        params.put(eventId, value);
        event(context, eventId, (HashMap<String, String>) params);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        HashMap buildBaseParams = UmengAnalytics.buildBaseParams(params);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 181) + eventId + StringDecoder.decode(new byte[]{}, 81) + buildBaseParams);
        // For one decoded event id, when the params hold a given decoded key, a string entry is
        // read, an entry is removed and the value is stored again as an Integer. If the value is
        // null, not a String or not a decimal number, the Throwable is printed and the map is
        // reported as it stands, keeping any removal already done.
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 177)) && buildBaseParams.containsKey(StringDecoder.decode(new byte[]{}, 69))) {
            try {
                String value = (String) buildBaseParams.get(StringDecoder.decode(new byte[]{}, 123));
                buildBaseParams.remove(StringDecoder2.decode(new byte[]{}, 127));
                buildBaseParams.put(StringDecoder.decode(new byte[]{}, 132), Integer.parseInt(value));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty object.
        if (buildBaseParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, buildBaseParams);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        // Passed straight through; unlike event, no base params are added.
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void bonus(double coins, int source) {
        UMGameAgent.bonus(coins, source);
    }

    @Override
    public void bonus(String item, int number, double price, int source) {
        UMGameAgent.bonus(item, number, price, source);
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    @Override
    public void pay(double cash, double coins, int source) {
        // The source code is remapped before it reaches UMGameAgent, so 5 becomes 25 and 120
        // becomes 20 + 1 + 49 = 70.
        UMGameAgent.pay(cash, coins, convertPayType(source));
    }

    // Maps pay types 1-29 to 21-49 and 100-149 to 50-99; anything else becomes 1.
    private static int convertPayType(int payType) {
        int converted = 1;
        if (payType >= 1 && payType <= 29) {
            converted = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            converted = (payType - 100) + 1 + 49;
        }
        // With the two bands above, the result is always in 21-99 or the default 1. The bounds
        // check turns anything outside 1-99 into 1.
        return (converted <= 0 || converted >= 100) ? 1 : converted;
    }


    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String reason) {
        // Only the level name is passed on; the reason argument is not sent to UMGameAgent.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String reason) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void pay(double cash, String item, int number, double price, int source) {
        // Uses the same pay-type mapping as the three-argument pay.
        UMGameAgent.pay(cash, item, number, price, convertPayType(source));
    }

    @Override
    public void setDebugMode(boolean enabled) {

    }

}
