/*
 * Collects analytics events and lifecycle callbacks from the app and fans them out to tracker
 * plugins loaded by reflection. During application creation, XML config files from assets are
 * parsed into two lists of class names. The delayed list is instantiated at once, while the init
 * list is loaded only when init() runs. event(name, map) copies each event onto a shared queue and
 * wakes a background thread, which drains the queue in batches and forwards each event to every
 * registered tracker, to the session tracker and to the stats facade. Lifecycle and payment calls
 * go straight to the trackers on the caller's thread.
 */
package analytics.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardadex.RemoteConfigReader;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ads.sdk.core.AbstractTracker;
import ads.sdk.core.SessionTrackerImpl;
import ads.sdk.core.StatsFacade;
import app.base.SingletonBase;
import app.init.SdkManager;
import app.logging.TaggedLog;
import app.share.manager.ShareManager;
import app.startup.Plugin;
import app.startup.StartupManager;
import app.util.AssetFileLoader;
import app.util.MmkvStore;
import app.text.decode.StringDecoder;

import org.w3c.dom.Element;

public class EventManager extends SingletonBase {

    /**
     * Class names from config that are loaded by init(); static, so shared by every instance, and
     * cleared on each parseConfig().
     */
    private static final List<String> initClassNames = new ArrayList<>();

    /**
     * Class names loaded right away in applicationOnCreate(); filled alongside initClassNames,
     * with duplicates skipped.
     */
    private static final List<String> delayedClassNames = new ArrayList<>();

    /**
     * Pending events, each name paired with a private copy of its values; guarded by its own
     * monitor because event() adds from any thread while the dispatch thread drains it.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> events = new ArrayList<>();

    /**
     * Returned by getActiveFlag() only when reading the remote or stored value throws.
     */
    private int activeFlag = 0;

    /**
     * Trackers whose init() returned true; only these receive events, payments and lifecycle
     * callbacks.
     */
    private final List<AbstractTracker> listeners = new ArrayList<>();

    private boolean initialized = false;

    private Application application = null;

    /**
     * Single consumer of the queue, started once by init(). Each pass moves all queued events into
     * a local list under the lock, so producers are blocked only for the copy, and dispatches
     * outside the lock. Events queued before init() wait in the list until the thread starts.
     */
    private Thread dispatchThread = new Thread() {
        @Override
        public void run() {
            super.run();

            ArrayList<Map.Entry<String, HashMap<String, String>>> temp = new ArrayList<>();

            while (true) {
                try {
                    synchronized (events) {
                        temp.addAll(events);
                        events.clear();
                    }

                    if (temp.size() > 0) {
                        dispatchEvents(SdkManager.getInstance().getApplication(), temp);
                        temp.clear();
                    }

                    // Waits on the thread object itself, the monitor event() notifies. The
                    // emptiness check runs while holding this monitor, and event() must hold it to
                    // notify, so an event added after the drain is either seen here or its notify
                    // arrives after the wait begins.
                    synchronized (dispatchThread) {
                        if (events.isEmpty()) {
                            dispatchThread.wait();
                        }
                    }

                    // Short pause after each wake so events arriving close together are drained as
                    // one batch.
                    Thread.sleep(200);
                } catch (Throwable e) {
                    // Errors are logged and the loop keeps running, so one failing pass does not
                    // end dispatch.
                    e.printStackTrace();
                    TaggedLog.error(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 14) + e);
                }
            }
        }
    };

    /**
     * Looks up the shared instance held by the base class, keyed by this class.
     */
    public static EventManager getInstance() {
        return (EventManager) getInstance(EventManager.class);
    }

    /**
     * Runs once from init() and reads whatever the latest parseConfig() left, so it loads nothing
     * if applicationOnCreate() has not run yet.
     */
    private void loadInitClasses() {
        for (String className : EventManager.initClassNames) {
            loadPluginClass(className);
        }
    }

    /**
     * For each queued event, builds a fresh map from its values and hands it to every tracker,
     * then to the session tracker and the stats facade. A tracker failure is caught per event so
     * the later two steps still run; a failure in those steps ends the rest of the batch.
     */
    private void dispatchEvents(Application context, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {

        try {
            if (events.isEmpty()) {
                return;
            }

            for (Map.Entry<String, HashMap<String, String>> eventEntry : events) {

                String name = eventEntry.getKey();

                HashMap<String, String> values = eventEntry.getValue();

                // All trackers receive this same map, so changes one tracker makes are seen by
                // later trackers and by the steps below.
                HashMap<String, String> event = new HashMap<>();

                TaggedLog.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 161) + name);

                try {
                    if (values.size() > 0) {
                        event.putAll(values);
                    }

                    for (AbstractTracker plugin : listeners) {
                        plugin.event(getApplication(), name, event);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //event为空的时候，也会走下去
                keyBehaviorEvent(name, event);


                StatsFacade.getInstance().trackEvent(name, event);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TaggedLog.error(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 154) + e);
        }
    }

    /**
     * Instantiates a class by name through its no-arg constructor. A tracker subclass is kept only
     * if its init() returns true; a Plugin subclass is initialized but not kept. Returns true when
     * the class matched either type, false for null, unknown, unmatched or throwing classes.
     */
    private boolean loadPluginClass(String className) {
        if (className == null) {
            return false;
        }

        TaggedLog.error(StringDecoder.decode(new byte[]{}, 95), className);

        try {
            Class<?> pluginClazz = null;

            pluginClazz = AbstractTracker.class;

            Class<?> theClazz = Class.forName(className);

            // The tracker type is tested first, so a class of both types is treated only as a
            // tracker.
            if (pluginClazz.isAssignableFrom(theClazz)) {
                AbstractTracker plugin = (AbstractTracker) theClazz.newInstance();

                if (plugin.init(application)) {
                    listeners.add(plugin);
                }

                return true;
            }

            pluginClazz = Plugin.class;

            if (pluginClazz.isAssignableFrom(theClazz)) {
                Plugin plugin = (Plugin) theClazz.newInstance();

                plugin.init(application);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Resets both class lists, then loads every config file named by a shared string setting. Each
     * file is parsed as XML and the text of the first element of each of two tags joins its list
     * unless already present. A missing application or a load failure leaves both lists empty; a
     * parse error stops at that file but keeps names from earlier files.
     */
    private void parseConfig() {
        EventManager.initClassNames.clear();
        EventManager.delayedClassNames.clear();

        if (application == null) {
            //没有appliction，啥也干不了，出档吧巨巨。
            return;
        }

        try {
            List<String> configContents = null;

            String configName = ShareManager.getShareManager().lookupString(StringDecoder.decode(new byte[]{}, 206));

            try {
                TaggedLog.info(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 115) + configName);
                configContents = AssetFileLoader.loadConfigFiles(application, configName);
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }

            try {
                TaggedLog.debug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 170) + configContents.size());

                for (int i = 0; i < configContents.size(); i++) {
                    String content = configContents.get(i);

                    Element config = null;

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Rejects documents with a DOCTYPE declaration where the parser supports
                        // this feature; otherwise parsing goes on without it.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // the platform parser does not support this feature
                    }

                    // getBytes() encodes with the platform default charset.
                    config = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content.getBytes())).getDocumentElement();

                    if (config != null) {
                        Element classElm = (Element) config.getElementsByTagName(StringDecoder.decode(new byte[]{}, 133)).item(0);

                        if (classElm != null) {
                            if (!EventManager.initClassNames.contains(classElm.getTextContent())) {
                                EventManager.initClassNames.add(classElm.getTextContent());
                            }
                        }

                        classElm = (Element) config.getElementsByTagName(StringDecoder.decode(new byte[]{}, 110)).item(0);

                        if (classElm != null) {
                            if (!EventManager.delayedClassNames.contains(classElm.getTextContent())) {
                                EventManager.delayedClassNames.add(classElm.getTextContent());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded to each tracker on the caller's thread.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractTracker plugin : listeners) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractTracker plugin : listeners) {
            plugin.onCreate(activity);
        }

        TaggedLog.info(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 37));

        SessionTrackerImpl.getSessionTracker().stopAll();
    }

    /**
     * Trackers first, then only the sessions tied to this activity are stopped.
     */
    public void activityOnDestroy(Activity activity) {
        for (AbstractTracker plugin : listeners) {
            plugin.onDestroy(activity);
        }

        SessionTrackerImpl.getSessionTracker().stopForActivity(activity);
    }

    /**
     * Pausing, like resuming, applies to all sessions, not only those of this activity.
     */
    public void activityOnPause(Activity activity) {
        for (AbstractTracker plugin : listeners) {
            plugin.onPause(activity);
        }

        TaggedLog.info(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 27));

        SessionTrackerImpl.getSessionTracker().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (AbstractTracker plugin : listeners) {
            plugin.onResume(activity);
        }

        TaggedLog.info(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 215));

        SessionTrackerImpl.getSessionTracker().resumeAll();
    }

    /**
     * Only stores the application; config parsing waits for applicationOnCreate().
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;

        TaggedLog.info(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 103));
    }

    /**
     * Must run before init() for the init list to be filled, since loadInitClasses() reads what
     * parseConfig() leaves behind.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;

        parseConfig();

        for (String className : delayedClassNames) {
            loadPluginClass(className);
        }


        String result = StringDecoder.decode(new byte[]{}, 215) + delayedClassNames.size() + StringDecoder.decode(new byte[]{}, 239) + initClassNames.size();
        TaggedLog.info(StringDecoder.decode(new byte[]{}, 159), result);
    }

    /**
     * Unlike the map overload, this reaches the trackers directly on the caller's thread and skips
     * the queue, the session tracker and the stats facade.
     */
    public void event(String name, String value) {
        for (AbstractTracker plugin : listeners) {
            plugin.event(getApplication(), name, value);
        }
    }

    /**
     * Null values become an empty map; dispatch happens later on the background thread once the
     * notify below wakes it.
     */
    public void event(String name, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<>();
        }

        String logdetailStr = StringDecoder.decode(new byte[]{}, 159) + name + StringDecoder.decode(new byte[]{}, 181) + values;
        TaggedLog.info(StringDecoder.decode(new byte[]{}, 85), logdetailStr);


        try {
            synchronized (events) {
                //一定要这么加，不能是：events.add(new AbstractMap.SimpleImmutableEntry<>(name, values));
                //否则调用方如果清空就麻烦了
                events.add(new AbstractMap.SimpleEntry<>(name, new HashMap<>(values)));
            }

            synchronized (dispatchThread) {
                dispatchThread.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = StringDecoder.decode(new byte[]{}, 121) + e;
            TaggedLog.error(StringDecoder.decode(new byte[]{}, 180), msg);
        }
    }

    /**
     * Prefers the remote config value, which is also pushed to the session tracker as its version
     * code; when that is empty, returns the stored int, defaulting to 0. The field is returned
     * only if reading or parsing throws, for example a remote value of "abc".
     */
    public int getActiveFlag() {
        int result = 0;

        try {
            String value = RemoteConfigReader.fetchValue(StringDecoder.decode(new byte[]{}, 207));

            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);

                SessionTrackerImpl.getSessionTracker().setVersionCode(result);

                return result;
            }

            return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 10), result);
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = StringDecoder.decode(new byte[]{}, 161) + e;
            TaggedLog.error(StringDecoder.decode(new byte[]{}, 31), msg);
        }

        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Only the first call starts the dispatch thread, the startup manager, the init classes and
     * the session tracker; later calls just log.
     */
    public void init() {
        TaggedLog.info(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 46));

        if (initialized) {
            return;
        }

        initialized = true;

        if (dispatchThread != null) {
            dispatchThread.start();
        }

        StartupManager.getInstance().init();

        loadInitClasses();

        SessionTrackerImpl.getSessionTracker().init();
    }

    public boolean isQueryEventTrigger(String eventName) {
        return StatsFacade.getInstance().isFlagSet(eventName);
    }

    /**
     * Also called for each dispatched event from the background thread; forwards to the session
     * tracker on the caller's thread without queuing.
     */
    public void keyBehaviorEvent(String name, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<>();
        }

        String logdetailStr = StringDecoder.decode(new byte[]{}, 21) + name + StringDecoder.decode(new byte[]{}, 50) + values;
        TaggedLog.info(StringDecoder.decode(new byte[]{}, 176), logdetailStr);

        SessionTrackerImpl.getSessionTracker().event(name, values);
    }

    /**
     * Payment reports bypass the queue and reach each tracker synchronously.
     */
    public void pay(double amount, double balance, int coin) {
        for (AbstractTracker plugin : listeners) {
            plugin.pay(amount, balance, coin);
        }
    }

    public void pay(double amount, String business, int coin, double vouchers, int vouchersType) {
        for (AbstractTracker plugin : listeners) {
            plugin.pay(amount, business, coin, vouchers, vouchersType);

        }
    }

    public int queryAdTypeDisPlayCount(String AdType) {
        return StatsFacade.getInstance().getIntStat(AdType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String AdType) {
        return  StatsFacade.getInstance().getIntCounter(AdType);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return StatsFacade.getInstance().getLongStat(eventName);
    }

    /**
     * Hands the list to the stats facade as its allowed event names.
     */
    public void registerMonitorEvent(ArrayList<String> list) {
        StatsFacade.getInstance().setAllowedEvents(list);
    }

    /**
     * getActiveFlag() still prefers the remote and stored values over this field.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;

        SessionTrackerImpl.getSessionTracker().setVersionCode(this.activeFlag);
    }

    public void setAppointEventListener(StatsFacade.Callback2 appointeventlistenertion) {
        StatsFacade.getInstance().setCallback(appointeventlistenertion);
    }
}
