/*
 * Exposes static entry points that mostly forward straight to the AdManager singleton, so every
 * call works on that one shared ad state. reportResult cleans a JSON string and resolves the ad it
 * names. reportAdShown and dispatch defer work through HandlerUtils. openActivity launches
 * NativeAdActivity with an int id. submit and dispatchWithConfig turn boolean outcomes into 1 or
 * 0.
 */
package com.sdk;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.init.SdkManager;
import sdk.core.lib.base.module.AdConfigHolder;
import sdk.core.base.component.registry.service.AdDisplayController;
import app.util.EventReporter;
import app.util.HandlerUtils;
import app.util.IntPair;
import app.util.ScreenUtils;
import app.util.LogUtils;
import ad.adapter.base.AdConfig;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;

import android.content.Intent;
import android.os.Looper;

import com.renrato.NativeAdActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkApi {
    public static void dispatchEvent(int eventId, int status) {
        AdManager.getManager().dispatchStatus(eventId, status);
    }

    public static void configure(String key, boolean flag, int type) {
        AdManager.getManager().updateAdState(key, flag, type);
    }

    public static void configureDefault(String key, boolean flag) {
        configure(key, flag, 0);
    }

    public static void removeItem(String key) {
        AdManager.getManager().onAdLoaded(key);
    }

    public static void initSdk() {
        AdManager.getManager().init();
    }

    /**
     * Has no body; the argument is ignored.
     */
    public static void reserved(int unused) {
    }

    public static int getStatus(int id) {
        // Looks up the ad by id and asks it for that same id's status; the lookup must find an ad,
        // since its result is dereferenced directly.
        return AdManager.getManager().getAdInfoById(id).getStatus(id);
    }

    public static int getCount() {
        return AdManager.getManager().getContainerState();
    }

    public static void removeSession(String sessionKey) {
        AdManager.getManager().registerAd(sessionKey);
    }

    public static void clear() {
        AdManager.getManager().showContainers();
    }

    public static void reportResult(int resultType, String rawJson) {
        // Two patterns are stripped from the raw string before it is logged and parsed.
        String cleanedJson = rawJson
                .replaceAll(StringDecoder2.decode(new byte[]{}, 122), "")
                .replaceAll(StringDecoder2.decode(new byte[]{}, 77), "");
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 240)
                + resultType + StringDecoder2.decode(new byte[]{}, 35) + cleanedJson);
        String identifier = null;
        // look up the ad by the id field of the JSON, if present
        try {
            // Malformed JSON is only printed, leaving identifier null, so processing continues
            // with no matched ad.
            JSONObject jsonObj = new JSONObject(cleanedJson);
            if (jsonObj.has(StringDecoder2.decode(new byte[]{}, 87))) {
                identifier = jsonObj.getString(StringDecoder.decode(new byte[]{}, 208));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id text must be a decimal integer, since Integer.valueOf throws on anything else; a
        // null identifier skips the lookup.
        AdRequest adRequest = identifier != null ?
                AdManager.getManager().getAdInfoById(Integer.valueOf(identifier)) : null;
        // When an ad matches, its stored content replaces the JSON; otherwise the cleaned JSON
        // itself is passed on with a null request.
        String resultContent = adRequest != null ? adRequest.getContent() : cleanedJson;
        AdManager.getManager().applyAdResult(resultType, resultContent, adRequest);
    }

    public static void setValue(String key, int value) {
        AdManager.getManager().onAdError(key, value);
    }

    public static void remove(String key) {
        AdManager.getManager().checkAdById(key);
    }

    public static void unregister(String key) {
        AdManager.getManager().closeAdById(key);
    }

    public static int getState(int id) {
        return AdManager.getManager().getAdStatus(id);
    }

    public static HashMap<String, String> getDeviceInfo() {
        IntPair screenSize = ScreenUtils.getScreenSize(SdkManager.getShared().getContext2());
        // Holds two entries: the pair's second value under one key and its first under the other,
        // both as decimal strings.
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put(StringDecoder2.decode(new byte[]{}, 200), String.valueOf(screenSize.getSecond()));
        infoMap.put(StringDecoder.decode(new byte[]{}, 154), String.valueOf(screenSize.getFirst()));
        return infoMap;
    }

    public static void reportAdShown(final String adKey) {
        // Keys containing a certain marker run 100 ms later, all others with no delay.
        int delayMillis = adKey.contains(StringDecoder.decode(new byte[]{}, 105)) ? 100 : 0;
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                List<AdRequest> ads = AdManager.getManager().parseAdInfos(adKey);
                // Only the first parsed ad's platform is reported, and only for a non-empty list;
                // the key is marked shown either way.
                if (ads != null && !ads.isEmpty()) {
                    EventReporter.reportIsHasAdEvent(SdkManager.getShared().getContext2(), ads.get(0).getPlatform());
                }
                AdManager.getManager().markAdShown(adKey);
            }
        }, delayMillis);
    }

    public static void openActivity(String id) {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 6),
                StringDecoder.decode(new byte[]{}, 179) + id);
        // The id must parse as an int, or parseInt throws before the activity starts; the intent
        // is built on the shared context but started from the current activity.
        Intent intent = new Intent(SdkManager.getShared().getContext2(), NativeAdActivity.class);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 126), Integer.parseInt(id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getShared().getCurrentActivity().startActivity(intent);
    }

    /**
     * Has no body; both arguments are ignored.
     */
    public static void track(String event, String params) {
    }

    public static int submit(String configJson) {
        AdConfig config = new AdConfig();
        // A config that fails to parse returns 0 without touching AdManager; otherwise 1 means the
        // preload call succeeded.
        if (!config.parseConfig(configJson)) {
            return 0;
        }
        return AdManager.getManager().preloadAd(config) ? 1 : 0;
    }

    public static void dispatch(final String key) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                AdManager.getManager().showAd(key);
            }
        });
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 209) + key);
    }

    public static int dispatchWithConfig(String key, String config) {
        AdDisplayController displayController = AdConfigHolder.displayController;
        // With no controller installed, the call returns 0 and the key is never checked.
        if (displayController == null) {
            return 0;
        }
        // The controller's own verdict on the key is fed back into apply together with the config.
        boolean enable = displayController.checkKey(key);
        return AdConfigHolder.displayController.apply(enable, key, config) ? 1 : 0;
    }

    public static void flush() {
        AdManager.getManager().restoreContainers();
    }

    public static boolean isMainThread(){
        // True only when called on the thread that owns the main Looper.
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    public static void cancel(String info) {
        AdManager.getManager().unregisterAd(info);
    }
}
