/*
 * Adapts an attribution-tracking SDK to the app's AbstractTracker interface. init() registers an
 * attribution callback, pre-initialises the SDK with a manifest meta-data value and routes
 * session-tracker events into trackCustomEvent(). The first custom event then starts the SDK
 * through initSdk() and fetches a device id in the background. Attribution results are parsed into
 * user info and MMKV entries and sent to AnalyticsManager. The params map is shared by every
 * callback and is never cleared.
 */
package com.evtelin.adapter;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.init.SdkManager;
import app.util.MmkvStore;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.sdk.core.util.common.StoreKeys;
import app.config.xml.SplashAdConfig;
import app.task.TaskExecutor;
import app.remote.config2.SessionEventListener;
import ads.sdk.core.AbstractTracker;
import ads.sdk.core.SessionTrackerImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.core.AnalyticsManager;
import com.lunvle.DeviceInfoCollector;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackingAdapter extends AbstractTracker {

    public static final String channelName = null;

    public static final String channelKey = null;

    /**
     * Guards init() so its setup runs once per instance.
     */
    private boolean initialized = false;
    /**
     * Guards initSdk() separately from init(), so pre-initialisation and full initialisation are
     * independent one-time steps.
     */
    private boolean started = false;
    /**
     * Collects attribution fields across callbacks; entries from earlier callbacks stay in the map
     * and are sent again with later events.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    public boolean init(Context c) {
        // Runs before the initialized guard, so every init() call registers a new attribution
        // listener, not only the first.
        registerAttributionListener();

        if (initialized) {
            return true;
        }

        initialized = true;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 15));

        //打开日志输出
        Tracking.setDebugMode(true);

        DeviceInfoCollector.putJsonValue(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 119));
        // The concatenated string exists only to be logged on the next line.
        String deviceIdJA = StringDecoder2.decode(new byte[]{}, 128) + DeviceInfoCollector.getStoredStringJ()
                + StringDecoder2.decode(new byte[]{}, 192) + DeviceInfoCollector.getStoredStringI() + StringDecoder2.decode(new byte[]{}, 65) + DeviceInfoCollector.getStoredStringG()
                + StringDecoder.decode(new byte[]{}, 22) + DeviceInfoCollector.getExtraInfo();
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 83), deviceIdJA);

        // The manifest meta-data value is logged and passed to preInit; it is read from
        // getContext2() while the SDK is given getApplication().
        String ouPay = DeviceUtils.getMetaData(SdkManager.getShared().getContext2(), StringDecoder2.decode(new byte[]{}, 251));
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 187) + ouPay);
        Tracking.preInit(SdkManager.getShared().getApplication(), ouPay);

        // Session events are forwarded to trackCustomEvent with no properties, which also triggers
        // initSdk() on the first event.
        SessionTrackerImpl.getSessionTracker().setEventData(new SessionEventListener() {
            @Override
            public void onEvent(String event) {
                TrackingAdapter.this.trackCustomEvent(event, null);
            }
        });
        return true;
    }

    @Override
    public void pay(double amount, String currencyAm, int channel, double virtualCurrencyAmount, int virtualCurrencyName) {

    }

    @Override
    public void pay(double amount, double price, int times) {

    }

    @Override
    public void onCreate(Activity activity) {
        long value = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 167) + activity.getLocalClassName());
        // The SDK is shut down only when the destroyed activity's local class name equals the
        // value from SplashAdConfig.getBgImage().
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashAdConfig.getInstance().getBgImage())) {
            Tracking.exitSdk();
        }

    }


    @Override
    public void event(Context context, String eventId) {

    }

    @Override
    public void event(Context context, String eventId, String value) {

    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {

    }

    @Override
    public void trackEvent(Context context, String event, HashMap<String, String> parameters) {

    }


    /**
     * Starts the SDK at most once per instance; callers such as trackCustomEvent may invoke it on
     * every event.
     */
    public void initSdk() {
        if (started) {
            return;
        }
        started = true;
        // The app key comes from manifest meta-data, and the channel id comes from
        // DeviceInfoCollector.
        String appId = DeviceUtils.getMetaData(SdkManager.getShared().getContext2(), StringDecoder2.decode(new byte[]{}, 150));

        // 初始化sdk
        Tracking.initWithKeyAndChannelId(SdkManager.getShared().getApplication(), appId, DeviceInfoCollector.getDeviceIdOrFallback());

        // A delayed check is scheduled only for keys longer than three characters; for example, a
        // three-character key skips it.
        if (appId.length() > 3) {
            DeviceInfoCollector.scheduleDelayedCheck();
        }

        // loadDeviceId may sleep for six seconds, so it runs on the task executor rather than the
        // caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadDeviceId();
            }
        });
    }

    /**
     * Logs a device id, reading it from MMKV or, when none is cached, from the SDK after a wait;
     * all exceptions are caught and printed.
     */
    private void loadDeviceId() {
        try {
            String deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 168), "");
            // 没有缓存时等待SDK生成设备ID并保存
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    // The six-second pause gives the SDK time after initialisation before
                    // Tracking.getDeviceId() is read.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                // The SDK value is written back to MMKV so a later call can take the cached branch
                // without sleeping.
                MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 232), deviceId);
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 240) + deviceId);
            }
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 122) + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the event, ensures the SDK is started, and then dispatches on the event name, compared
     * case-insensitively.
     */
    public void trackCustomEvent(String eventName, Map<String, String> properties) {
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 189),
                StringDecoder2.decode(new byte[]{}, 253)
                        + eventName + StringDecoder2.decode(new byte[]{}, 230)
                        + (properties != null ? properties.toString() : StringDecoder2.decode(new byte[]{}, 70)));

        // Because initSdk() is guarded, only the first event actually initialises the SDK.
        initSdk();

        // One name registers the SDK device id as the account id, a second reports a payment, and
        // a third is dropped. Every other name goes to Tracking.setEvent with the properties,
        // which may be null.
        if (eventName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 24))) {
            // 注册
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (eventName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 20))) {
            // 设置充值
            reportPayment();
        } else if (!eventName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 60))) {
            // 自定义事件
            Tracking.setEvent(eventName, properties);
        }
    }


    /**
     * 上报充值金额
     */
    private void reportPayment() {
        // The transaction id is the current time in milliseconds plus 455, as a decimal string.
        String paymentId = String.valueOf(System.currentTimeMillis() + 455);
        // A missing stored value yields 0, which takes the default amount below.
        long revenue = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 92), 0);

        // The default amount is 1 whenever the stored value is zero or negative.
        float totalAmount = 1;
        if (revenue > 0) {
            // The stored long is divided by 200000 into a float; for example, 400000 becomes 2.0
            // and 100000 becomes 0.5.
            totalAmount = revenue / 200000f;
        }

        String log = StringDecoder2.decode(new byte[]{}, 171)
                + revenue + StringDecoder.decode(new byte[]{}, 208)
                + StringDecoder2.decode(new byte[]{}, 170) + totalAmount;
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 233), log);

        Tracking.setPayment(paymentId, StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 83), totalAmount);
    }

    /**
     * The callback parses the attribution result, stores its values and reports one analytics
     * event for success or another for failure.
     */
    private void registerAttributionListener() {
        // 注册归因查询监听
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int code, String result) {
                String tag = StringDecoder2.decode(new byte[]{}, 80);
                try {
                    LogUtils.logWarn(tag, StringDecoder.decode(new byte[]{}, 58) + result + StringDecoder.decode(new byte[]{}, 166) + code);
                    // An empty or null result takes a fixed path: a constant map entry, an MMKV
                    // flag of 1 and fixed user info with type 1.
                    if (TextUtils.isEmpty(result)) {
                        params.put(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 228));
                        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 102), 1);

                        SdkManager.getShared().saveUserInfo(StringDecoder.decode(new byte[]{}, 227),
                                StringDecoder2.decode(new byte[]{}, 67), 1);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // If the nested object is absent, the following optString call throws and
                        // control moves to the catch block, which reports the error event instead.
                        JSONObject orgjsonObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 230));
                        String xiaoao = orgjsonObject.optString(StringDecoder2.decode(new byte[]{}, 180));
                        String jiameng = orgjsonObject.optString(StringDecoder2.decode(new byte[]{}, 7));
                        String ouPay = orgjsonObject.optString(StringDecoder.decode(new byte[]{}, 93));
                        String xlPay = orgjsonObject.optString(StringDecoder2.decode(new byte[]{}, 209));
                        String hcPay = orgjsonObject.optString(StringDecoder2.decode(new byte[]{}, 170));
                        String channelGdtGuid = orgjsonObject.optString(StringDecoder.decode(new byte[]{}, 91));
                        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 69), 1);


                        // User info is saved when either of the two values is non-empty, and both
                        // values are added to params.
                        if (!TextUtils.isEmpty(jiameng) || !TextUtils.isEmpty(xiaoao)) {
                            SdkManager.getShared().saveUserInfo(xiaoao, jiameng, 0);
                            params.put(StringDecoder.decode(new byte[]{}, 128), xiaoao);
                            params.put(StringDecoder2.decode(new byte[]{}, 34), jiameng);
                        }

                        // TextUtils.equals gives false when the channel value is empty or missing,
                        // so the fixed user info is saved only on an exact match.
                        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 208), channelGdtGuid)) {
                            SdkManager.getShared().saveUserInfo(StringDecoder.decode(new byte[]{}, 125),
                                    StringDecoder.decode(new byte[]{}, 100), 0);
                        }
                        // Each of the three values is persisted under its StoreKeys entry only if
                        // isNumericValue accepts it; otherwise any earlier stored value is left
                        // unchanged.
                        if (isNumericValue(ouPay)) {
                            MmkvStore.putString(StoreKeys.OU_PAY, ouPay);
                        }

                        if (isNumericValue(xlPay)) {
                            MmkvStore.putString(StoreKeys.XL_PAY, xlPay);
                        }

                        if (isNumericValue(hcPay)) {
                            MmkvStore.putString(StoreKeys.HC_PAY, hcPay);
                        }

                        // The whole nested object is sent as one JSON string alongside the
                        // individual fields.
                        params.put(StringDecoder2.decode(new byte[]{}, 36), orgjsonObject.toString());
                    }

                    AnalyticsManager.getInstance().event(SdkManager.getShared().getContext2(),
                            StringDecoder2.decode(new byte[]{}, 183), params);

                } catch (Throwable e) {
                    e.printStackTrace();
                    // The exception text goes into the shared params map, so later success events
                    // also carry it.
                    params.put(StringDecoder.decode(new byte[]{}, 165), e.toString());
                    AnalyticsManager.getInstance().event(SdkManager.getShared().getContext2(),
                            StringDecoder2.decode(new byte[]{}, 155), params);
                    String log = StringDecoder2.decode(new byte[]{}, 166) + e;
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 121), log);
                }
            }
        });
    }

    /**
     * Returns false for null or empty input.
     */
    private boolean isNumericValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            // When the value starts with the prefix, the first character is dropped and only the
            // remainder is matched against the first pattern. Otherwise, the whole value is
            // matched against a second pattern.
            if (value.startsWith(StringDecoder2.decode(new byte[]{}, 79))) {
                String realData = value.substring(1, value.length());
                if (realData.matches(StringDecoder2.decode(new byte[]{}, 215))) {
                    return true;
                }
            } else if (value.matches(StringDecoder.decode(new byte[]{}, 175))) {
                return true;
            }
        }
        return false;
    }
}
