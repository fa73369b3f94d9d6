/*
 * Holds one ad request's string parameters and the events it reported, and moves its state through
 * none, loading, loaded, showing, closed or failed. Network callbacks call its many event methods,
 * and most of them are aliases that lead into markLoaded, onLoaded, onShow, close or failed.
 * onLoaded calls back into AdManager so that a request the game waits for is opened, and close
 * drops the request's native data from NativeAdProxy. The parameter map is the one handed to the
 * constructor, so setParam writes into that map and getContent serializes the current values.
 */
package ad.adapter.base;

import app.util.LogUtils;
import view.NativeAdView;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One ad the game asked for: its parameters (type, slot, the network's position id, template, ...),
 * its state from loading to closing, and the events it reports on the way. The ad managers and the
 * native template views read and drive it; {@link AdManager} keeps it by id.
 */
public class AdRequest {
    private static final String TAG = "AdRequest";
    /**
     * Parameter names read from the ad key's JSON; AdManager fills KEY_ID with its next counter
     * value when the JSON has no id.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_SLOT = "slotId";
    public static final String KEY_POSITION = "positionId";
    public static final String KEY_APP = "appId";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_TEMPLATE = "templateType";
    public static final String KEY_NAME = "name";
    /** The size (px, -1 fills the parent) and the left and top margins (px) of a view the request places. */
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";

    /**
     * STATE_FAILED is -1, below STATE_NONE, so a failed request never matches a check for a state
     * of zero or more.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWING = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FAILED = -1;

    /**
     * The names of these constants are the keys that event() writes into extras.
     */
    public enum AdInfoKeys {SHOW, CLICK, CLOSE, COMPLETE, DISMISS, FAIL, READY, ON_CLOSE, ON_DISMISS, ON_FINISH, ERROR, WARNING}

    public enum InfoType {IMAGE}

    public interface AdCloseListener {
        void onClose();
    }

    /**
     * Never null after construction; a null argument is replaced by an empty map.
     */
    private final HashMap<String, String> params;
    /**
     * Maps an event name to the time in milliseconds of its latest occurrence; a repeated event
     * overwrites the earlier time.
     */
    private final HashMap<String, String> extras = new HashMap<>();
    private int state = STATE_NONE;
    private String errorCode = "";
    private String errorMsg = "";
    private AdCloseListener closeListener;

    public AdRequest(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    // ---- parameters

    public String getParam(String key) {
        // A missing key gives "" rather than null, so callers can use equals directly, as
        // AdManager does with "1".equals.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getIntParam(String key) {
        // An empty or non-numeric value gives -1, e.g. "12" gives 12 and "abc" gives -1; a stored
        // "-1" also gives -1, so -1 alone cannot tell a bad value from a stored one.
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getIntValue(String key) {
        return getIntParam(key);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        setParam(key, value);
    }

    public void setValue(String key, String value) {
        setParam(key, value);
    }

    /** What the request reported on the way (events and their values). */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public HashMap<String, String> getExtraInfo() {
        return extras;
    }

    public void addEvent(String key, String value) {
        extras.put(key, value);
    }

    /** The whole request as JSON. */
    public String getContent() {
        // All values are strings, so numbers come out quoted, e.g. an id of 3 is written as
        // {"id":"3"}.
        return new JSONObject(params).toString();
    }

    public int getId() {
        // Any negative value is clamped to -1, e.g. "-7" gives -1, as does a missing id.
        int id = getIntParam(KEY_ID);
        return id < 0 ? -1 : id;
    }

    public int getAdId() {
        return getId();
    }

    public int getRequestId() {
        return getId();
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    /** The network ad type (banner, plaque, msg, icon, splash, video...). */
    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    /** The native action type (natSplash, msg, yuans). */
    public String getActionType() {
        return getParam(KEY_ACTION_TYPE);
    }

    public String getSlotId() {
        return getParam(KEY_SLOT);
    }

    public String getSlotName() {
        return getSlotId();
    }

    public String getName() {
        return getParam(KEY_NAME);
    }

    public String getAdName() {
        return getName();
    }

    public String getPositionId() {
        return getParam(KEY_POSITION);
    }

    public String getPlacementId() {
        return getPositionId();
    }

    public String getAppId() {
        return getParam(KEY_APP);
    }

    public String getPlatform() {
        return getParam(KEY_PLATFORM);
    }

    public String getPlatformName() {
        return getPlatform();
    }

    public String getAdPlatform() {
        return getPlatform();
    }

    /** The network's number, -1 when the request names none. */
    public int getPlatformId() {
        // The hash of the platform name with the sign bit cleared, so any named platform gives a
        // value from 0 up to Integer.MAX_VALUE; two different names can hash to the same value.
        return TextUtils.isEmpty(getPlatform()) ? -1 : getPlatform().hashCode() & 0x7fffffff;
    }

    public int getTemplateType() {
        // A missing or non-numeric template becomes 0 instead of -1.
        int type = getIntParam(KEY_TEMPLATE);
        return type < 0 ? 0 : type;
    }

    public int getLayoutCode() {
        return getTemplateType();
    }

    public String getLayout() {
        return getParam(KEY_TEMPLATE);
    }

    public String getLayoutStyle() {
        return getLayout();
    }

    public String getCategory() {
        return getAdType();
    }

    public String getKind() {
        return getActionType();
    }

    /** The network's error code, -1 while there is none. */
    public int getErrorCode() {
        // errorCode holds a string; it is "" before any failure, which parses to -1, and a
        // non-numeric code passed to failed also reads as -1.
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- state

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The state of the request with this id; another id has none. */
    public int getStatus(int id) {
        // Returns the state only if the id matches this request's id; any other id gives
        // STATE_NONE.
        return id == getId() ? state : STATE_NONE;
    }

    public void resetState() {
        // Clears the state and the error fields but keeps the parameters and the recorded events.
        state = STATE_NONE;
        errorCode = "";
        errorMsg = "";
    }

    /** Takes the parameters the game sent with a later call for the same ad. */
    public void updateFrom(AdRequest other) {
        if (other != null && other != this) {
            // Values from the other request replace the ones under the same keys, including the
            // id; keys found only in this request stay.
            params.putAll(other.params);
        }
    }

    public void setCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }

    private void event(AdInfoKeys key) {
        // Logs the event and records the current time under the event's name in extras.
        LogUtils.logInfo(TAG, getId() + " " + key + " " + getType());
        extras.put(key.name(), String.valueOf(System.currentTimeMillis()));
    }

    public void markLoaded() {
        // Sets only the state: no event and no call back to AdManager, so onReady and
        // AdManager.onAdLoaded(key) never open the ad from here.
        state = STATE_LOADED;
    }

    /** Loaded: the manager opens it if the game is waiting for it. */
    public void notifyLoaded() {
        // The caller must set the state to STATE_LOADED first, because AdManager.onAdLoaded opens
        // the request only in that state; onLoaded does this by calling markLoaded before this
        // method.
        event(AdInfoKeys.READY);
        AdManager.getManager().onAdLoaded(this);
    }

    public void onLoaded() {
        markLoaded();
        notifyLoaded();
    }

    public void onReady() {
        markLoaded();
    }

    public void markReady() {
        onLoaded();
    }

    public void onAdResponse() {
        LogUtils.logInfo(TAG, getId() + " response");
    }

    public void prepareAssets() {
        state = STATE_LOADED;
    }

    /** The native material arrived: kept for the template views, then loaded. */
    public void onLoadSuccess(NativeAdView nativeAdView) {
        // The material is stored in AdManager and NativeAdProxy before onLoaded runs, because
        // onLoaded can open the ad at once and the template views then read the stored material.
        AdManager.getManager().putAdResult(this, nativeAdView);
        NativeAdProxy.getInstance().putNativeData(getId(), nativeAdView);
        onLoaded();
    }

    public void onShow() {
        // STATE_SHOWING is what AdManager.getContainerState counts; onExpose sets the same state
        // but records no SHOW event.
        state = STATE_SHOWING;
        event(AdInfoKeys.SHOW);
    }

    public void onExpose() {
        state = STATE_SHOWING;
    }

    public void onClick() {
        event(AdInfoKeys.CLICK);
    }

    public void onFinish() {
        // A finished ad records COMPLETE and then goes through close, so it records both events.
        event(AdInfoKeys.COMPLETE);
        close();
    }

    /** Closed: reported once, the close listener told, the native data dropped. */
    public void close() {
        // Repeat calls do nothing, so the listener is told and the native data removed once, until
        // the state is later set to something other than closed.
        if (state == STATE_CLOSED) {
            return;
        }
        state = STATE_CLOSED;
        event(AdInfoKeys.CLOSE);
        if (closeListener != null) {
            closeListener.onClose();
        }
        // Only NativeAdProxy's copy is removed here; AdManager's stored result stays until flush
        // or unregisterAd.
        NativeAdProxy.getInstance().removeNativeData(getId());
    }

    public void release() {
        close();
    }

    public void openAd() {
        close();
    }

    public void flush() {
        // Passing null makes AdManager remove its stored material for this id.
        AdManager.getManager().putAdResult(this, null);
    }

    // ---- errors

    private void failed(String code, String msg) {
        // Null code or message becomes "", so getErrorMsg never returns null and getErrorCode
        // reads -1.
        state = STATE_FAILED;
        errorCode = code == null ? "" : code;
        errorMsg = msg == null ? "" : msg;
        LogUtils.logWarn(TAG, getId() + " failed " + errorCode + " " + errorMsg);
        event(AdInfoKeys.FAIL);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void markFailed() {
        // Applies the stored code and message again, which sets STATE_FAILED and logs and records
        // FAIL once more.
        failed(errorCode, errorMsg);
    }

    public void fail(String code, String msg) {
        failed(code, msg);
    }

    public void reportError(String code, String msg) {
        failed(code, msg);
    }

    public void logError(String code, String msg) {
        failed(code, msg);
    }

    public void onLoadError(String code, String msg) {
        failed(code, msg);
    }

    public void onOpenFailed(String code, String msg) {
        failed(code, msg);
    }

    public void onLoadFailed(String code, String msg) {
        failed(code, msg);
    }

    public void onLoadFailed(String where, String msg, String code, String networkMsg) {
        // Prefers the network's code and message and falls back to the caller's own: ("load",
        // "timeout", "", "") stores code "load" and message "timeout", while ("load", "timeout",
        // "40102", "no fill") stores "40102" and "no fill", so getErrorCode returns 40102.
        failed(TextUtils.isEmpty(code) ? where : code, TextUtils.isEmpty(networkMsg) ? msg : networkMsg);
    }

    public void reportError(String where, String msg, String code, String networkMsg) {
        onLoadFailed(where, msg, code, networkMsg);
    }

    public void reportFailure(String where, String msg, String code, String networkMsg) {
        onLoadFailed(where, msg, code, networkMsg);
    }

    public void trackError(String where, String msg, String code, String networkMsg) {
        onLoadFailed(where, msg, code, networkMsg);
    }

    public void showError(String where, String msg, String code, String networkMsg) {
        onLoadFailed(where, msg, code, networkMsg);
    }

    public void onError(String where, String msg, String code, String networkMsg) {
        onLoadFailed(where, msg, code, networkMsg);
    }

    public void onShowFailed(String where, String msg, String code, String networkMsg) {
        onLoadFailed(where, msg, code, networkMsg);
    }

    // ---- events of ads that have no request (the launch splash)

    public static void reportEvent(String where, AdInfoKeys key, String positionId) {
        // These static reporters only log; they change no request state and record nothing in
        // extras.
        LogUtils.logInfo(TAG, where + " " + key + " " + positionId);
    }

    public static void putValue(String callback, AdInfoKeys key, HashMap<String, String> extras) {
        LogUtils.logInfo(TAG, callback + " " + key + " " + extras);
    }

    public static void reportError(String callback, AdInfoKeys key, int id) {
        LogUtils.logWarn(TAG, callback + " " + key + " " + id);
    }

    public static void setInfo(String callback, InfoType type, HashMap<String, String> extras) {
        LogUtils.logInfo(TAG, callback + " " + type + " " + extras);
    }
}
