/*
 * Fans analytics calls out to a set of plugin classes named in config files and mirrors some
 * events to EventManager. applicationAttachBaseContext loads the plugins: it reads each config
 * file as XML, gathers distinct class names and instantiates those that implement AnalyticsApi.
 * Every other public method loops over that list, so before loading, or when no config is found,
 * those calls do nothing. Event, level and player-level calls also go through recordBehavior,
 * which checks once whether EventManager can be obtained and later forwards only if it could. init
 * runs once and fires a startup event.
 */
package com.talmetec.core;

import app.share.manager.ShareManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.base.SingletonBase;
import app.util.AssetFileLoader;
import app.util.MmkvStore;
import app.util.SessionTimer;
import analytics.agent.EventManager;
import analytics.bridge.AnalyticsApi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lunvle.DeviceInfoCollector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {
    /**
     * Filled only by loadPlugin, in config order; not synchronized, so loading should finish
     * before events are sent from other threads.
     */
    private final List<AnalyticsApi> plugins = new ArrayList();
    /**
     * -1 means EventManager has not been checked yet, 0 means the check failed, and 1 means it is
     * available.
     */
    private int keyState = -1;
    /**
     * Makes init run its body only once per instance.
     */
    private boolean initialized = false;

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    /**
     * Collects plugin class names from every config file and then instantiates each one.
     */
    private void loadPlugins(Context context) {
        List<String> pluginNames = new ArrayList();
        try {
            String configKey = ShareManager.getShareManager().lookupString(StringDecoder2.decode(new byte[0], 110));
            List<String> xmlContentList = AssetFileLoader.loadConfigFiles(context, configKey);
            // With no config files, no plugins are loaded and every forwarding method stays a
            // no-op.
            if (xmlContentList == null || xmlContentList.size() == 0) {
                return;
            }
            for (String xmlContent : xmlContentList) {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                ByteArrayInputStream is = new ByteArrayInputStream(xmlContent.getBytes());
                Document document = builder.parse(is);
                Element rootElement = document.getDocumentElement();
                if (rootElement != null) {
                    // getElementsByTagName searches all descendants; only the first match in each
                    // file counts.
                    Element en = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[0], 241)).item(0);
                    // value 为统计sdk完整名称
                    if (en != null) {
                        // Skipping repeated names means two files naming the same class give one
                        // instance.
                        if (!pluginNames.contains(en.getTextContent())) {
                            pluginNames.add(en.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String name : pluginNames) {
            loadPlugin(name, context);
        }
    }

    private void loadPlugin(String name, Context context) {
        if (name == null) {
            return;
        }
        // The class must have a public no-arg constructor; a class that does not implement
        // AnalyticsApi is skipped silently.
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> clz = loader.loadClass(name);
            if (AnalyticsApi.class.isAssignableFrom(clz)) {
                AnalyticsApi plugin = (AnalyticsApi) clz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception e) {
            // plugins that cannot be loaded are skipped
        }
    }

    public void recordBehavior(String event, HashMap<String, String> values) {
        // The probe runs only once; keyState is set to 0 first, so a throw leaves 0 and later
        // calls skip EventManager without trying again.
        if (this.keyState == -1) {
            this.keyState = 0;
            try {
                EventManager.getInstance();
                this.keyState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.keyState == 1) {
            EventManager.getInstance().keyBehaviorEvent(event, values);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Lifecycle forwarders have no try, so an exception from one plugin stops the plugins
        // after it.
        for (AnalyticsApi plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsApi plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsApi plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsApi plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsApi plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // plugins is not cleared first, so a second call appends the listed classes again; names
        // are de-duplicated only within one call.
        loadPlugins(application);
        for (AnalyticsApi plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsApi plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    /**
     * Bonus, buy, pay and use calls go only to plugins and never to recordBehavior.
     */
    public void bonus(double coins, int source) {

        for (AnalyticsApi plugin : plugins) {
            plugin.bonus(coins, source);
        }
    }

    public void bonus(String item, int number, double price, int source) {
        for (AnalyticsApi plugin : plugins) {
            plugin.bonus(item, number, price, source);
        }
    }

    public void buy(String item, int number, double price) {
        for (AnalyticsApi plugin : plugins) {
            plugin.buy(item, number, price);
        }
    }

    public void crashUpload(String taskId, HashMap<String, Object> param) {
        // The try encloses the whole loop, so one throwing plugin ends delivery to the rest, but
        // the caller sees no exception.
        try {
            for (AnalyticsApi plugin : plugins) {
                plugin.crashUpload(taskId, param);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void event(Context context, String eventName) {
        // TextUtils.isEmpty covers null and ""; only non-empty names with the given prefix get
        // timing parameters. Example: 55 elapsed seconds puts "40" under one key plus a fixed
        // marker under a second, and 12 seconds puts "12" under a third key; the raw count ("55"
        // or "12") always goes under a fourth key.
        if (!TextUtils.isEmpty(eventName) && eventName.startsWith(StringDecoder2.decode(new byte[0], 91))) {
            HashMap<String, String> param = new HashMap();
            int second = SessionTimer.sharedInstance().elapsedSeconds();
            if (second > 40) {
                String value = "" + 40;
                param.put(StringDecoder2.decode(new byte[0], 249), value);
                param.put(StringDecoder2.decode(new byte[0], 33), StringDecoder.decode(new byte[0], 27));
            } else {
                String value = "" + second;
                param.put(StringDecoder2.decode(new byte[0], 223), value);
            }
            String value = "" + second;
            param.put(StringDecoder2.decode(new byte[0], 185), value);
            // Hands off to the map overload, which reaches both the plugins and recordBehavior.
            event(context, eventName, param);
        } else {
            for (AnalyticsApi plugin : plugins) {
                plugin.event(context, eventName);
            }
            // Without a parameter map, recordBehavior receives null values.
            recordBehavior(eventName, null);
        }
    }

    public void event(Context context, String eventName, String eventId) {
        // A null eventId is treated as a plain event by name.
        if (eventId == null) {
            event(context, eventName);
            return;
        }
        for (AnalyticsApi plugin : plugins) {
            plugin.event(context, eventName, eventId);
        }
        HashMap<String, String> extData = new HashMap(1);
        // Records the id keyed by the event name, e.g. {eventName: eventId}.
        extData.put(eventName, eventId);
        recordBehavior(eventName, extData);
    }

    public void event(Context context, String eventName, HashMap<String, String> events) {
        try {
            // A null events map makes this copy throw; the Throwable is caught and printed, so
            // nothing is sent.
            HashMap<String, String> extData = new HashMap(events);
            for (AnalyticsApi plugin : plugins) {
                // Each plugin gets its own copy, so changes one plugin makes cannot reach the
                // others or recordBehavior.
                HashMap<String, String> param = new HashMap(extData);
                plugin.event(context, eventName, param);
            }
            HashMap<String, String> param = new HashMap(extData);
            recordBehavior(eventName, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void eventValue(Context context, String eventName, HashMap<String, String> events, int value) {
        for (AnalyticsApi plugin : plugins) {
            // The caller's map is passed without copying, and EventManager is not told.
            plugin.eventValue(context, eventName, events, value);
        }
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsApi plugin : plugins) {
            plugin.failLevel(level, reason);
        }
        // String concatenation turns a null level into "null" in the recorded name.
        recordBehavior(StringDecoder.decode(new byte[0], 16) + level, null);
    }

    public void finishLevel(String level, String reason) {
        for (AnalyticsApi plugin : plugins) {
            plugin.finishLevel(level, reason);
        }
        recordBehavior(StringDecoder.decode(new byte[0], 71) + level, null);
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before plugins run, so a plugin throwing during init still blocks any retry.
        initialized = true;

        for (AnalyticsApi plugin : plugins) {
            plugin.init(context);
        }

        // getInt defaults to 0, so a missing value takes this branch; it fires the event here and
        // again below, giving two calls on that run.
        if (MmkvStore.getInt(StringDecoder.decode(new byte[0], 121), 0) == 0) {
            MmkvStore.putInt(StringDecoder.decode(new byte[0], 14), 1);
            event(context, StringDecoder.decode(new byte[0], 91));
        }

        event(context, StringDecoder.decode(new byte[0], 91));
    }

    public void limitedEvent(Context context, String name, HashMap<String, String> param) {
        if (param == null) {
            // A null map is replaced; a non-null caller map is changed in place by the puts below.
            param = new HashMap();
        }
        param.put(StringDecoder2.decode(new byte[0], 224), DeviceInfoCollector.getWifiSsid());
        // "" + turns the numeric readings into strings.
        param.put(StringDecoder.decode(new byte[0], 93), "" + DeviceInfoCollector.getMusicVolume());
        param.put(StringDecoder2.decode(new byte[0], 114), "" + DeviceInfoCollector.getBatteryVoltage());
        param.put(StringDecoder.decode(new byte[0], 164), "" + DeviceInfoCollector.getBatteryLevel());

        for (AnalyticsApi plugin : plugins) {
            // The same map object goes to every plugin, and recordBehavior is not called.
            plugin.event(context, name, param);
        }
    }

    public void onPageEnd(String flag) {
        for (AnalyticsApi plugin : plugins) {
            plugin.onPageEnd(flag);
        }
    }

    /**
     * Page start and end calls are forwarded with the flag unchanged.
     */
    public void onPageStart(String flag) {
        for (AnalyticsApi plugin : plugins) {
            plugin.onPageStart(flag);
        }
    }

    public void pay(double cash, double coins, int source) {
        for (AnalyticsApi plugin : plugins) {
            plugin.pay(cash, coins, source);
        }
    }

    public void pay(double cash, String item, int number, double price, int source) {
        for (AnalyticsApi plugin : plugins) {
            plugin.pay(cash, item, number, price, source);
        }
    }

    public void profileSignIn(String provider) {
        for (AnalyticsApi plugin : plugins) {
            plugin.profileSignIn(provider);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (AnalyticsApi plugin : plugins) {
            plugin.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsApi plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void realTimeUpload(String types, HashMap<String, Object> param) {
        // Like crashUpload, one throwing plugin ends delivery to the rest and the error is only
        // printed.
        try {
            for (AnalyticsApi plugin : plugins) {
                plugin.realTimeUpload(types, param);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsApi plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsApi plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsApi plugin : plugins) {
            plugin.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsApi plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The recorded name is a fixed prefix followed by the decimal level, e.g. level 7 ends in
        // "7".
        recordBehavior(StringDecoder2.decode(new byte[0], 145).concat(String.valueOf(level)), null);
    }

    public void startLevel(String level) {
        for (AnalyticsApi plugin : plugins) {
            plugin.startLevel(level);
        }
        // Level start, finish and fail each record a fixed prefix joined to the level string.
        recordBehavior(StringDecoder2.decode(new byte[0], 104) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> trackData) {
        // The map is passed as-is, with no copy, to each plugin in turn.
        for (AnalyticsApi plugin : plugins) {
            plugin.trackCommonParameter(trackData);
        }
    }

    public void trackCustomParameter(String eventName) {
        for (AnalyticsApi plugin : plugins) {
            plugin.trackCustomParameter(eventName);
        }
    }

    public void use(String item, int number, double price) {
        for (AnalyticsApi plugin : plugins) {
            plugin.use(item, number, price);
        }
    }
}
