package analytics.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.startup.StartupHook;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.assets.loader.PrefStore;
import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;

import app.analytics.core.common.base.BaseAdManager;
import app.analytics.core.service.config.EventRegistry;
import app.analytics.core.service.context.ApplicationHolder;
import app.analytics.core.service.remote.RemoteSettings;
import app.text.decode.StringDecoder;

import org.w3c.dom.Element;

public class EventManager extends BaseAdManager {

    private static final List<String> initClassNames = new ArrayList<>();

    private static final List<String> delayedClassNames = new ArrayList<>();

    private final ArrayList<Map.Entry<String, HashMap<String, String>>> events = new ArrayList<>();

    private int activeFlag = 0;

    private final List<EventPlugin> listeners = new ArrayList<>();

    private boolean initialized = false;

    private Application application = null;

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
                        dispatchEvents(ApplicationHolder.getInstance().getApplication(), temp);
                        temp.clear();
                    }

                    synchronized (dispatchThread) {
                        dispatchThread.wait();
                    }

                    Thread.sleep(200);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.e(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 14) + e);
                }
            }
        }
    };

    public static EventManager getInstance() {
        return (EventManager) getInstance(EventManager.class);
    }

    private void loadInitClasses() {
        for (String s : EventManager.initClassNames) {
            loadPluginClass(s);
        }
    }

    private void dispatchEvents(Application context, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {

        try {
            if (events.isEmpty()) {
                return;
            }

            for (Map.Entry<String, HashMap<String, String>> eventEntry : events) {

                String name = eventEntry.getKey();

                HashMap<String, String> values = eventEntry.getValue();

                HashMap<String, String> event = new HashMap<>();

                Logger.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 161) + name);

                try {
                    if (values.size() > 0) {
                        event.putAll(values);
                    }

                    for (EventPlugin plugin : listeners) {
                        plugin.event(getApplication(), name, event);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //event为空的时候，也会走下去
                keyBehaviorEvent(name, event);


                EventMonitor.getInstance().event(name, event);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 154) + e);
        }
    }

    private boolean loadPluginClass(String className) {
        if (className == null) {
            return false;
        }

        Logger.e(StringDecoder.decode(new byte[]{}, 95), className);

        try {
            Class<?> pluginClazz = null;

            pluginClazz = EventPlugin.class;

            Class<?> theClazz = Class.forName(className);

            if (pluginClazz.isAssignableFrom(theClazz)) {
                EventPlugin plugin = (EventPlugin) theClazz.newInstance();

                if (plugin.init(application)) {
                    listeners.add(plugin);
                }

                return true;
            }

            pluginClazz = AppModule.class;

            if (pluginClazz.isAssignableFrom(theClazz)) {
                AppModule plugin = (AppModule) theClazz.newInstance();

                plugin.init(application);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void parseConfig() {
        EventManager.initClassNames.clear();
        EventManager.delayedClassNames.clear();

        if (application == null) {
            //没有appliction，啥也干不了，出档吧巨巨。
            return;
        }

        try {
            List<String> configContents = null;

            String configName = EventRegistry.getInstance().getValue(StringDecoder.decode(new byte[]{}, 206));

            try {
                Logger.i(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 115) + configName);
                configContents = AssetLoader.loadEntries(application, configName);
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }

            try {
                Logger.d(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 170) + configContents.size());

                for (int i = 0; i < configContents.size(); i++) {
                    String content = configContents.get(i);

                    Element config = null;

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // the platform parser does not support this feature
                    }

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

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventPlugin plugin : listeners) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (EventPlugin plugin : listeners) {
            plugin.onCreate(activity);
        }

        Logger.i(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 37));

        BehaviorTracker.getInstance().onActivityCreated();
    }

    public void activityOnDestroy(Activity activity) {
        for (EventPlugin plugin : listeners) {
            plugin.onDestroy(activity);
        }

        BehaviorTracker.getInstance().onActivityDestroyed(activity);
    }

    public void activityOnPause(Activity activity) {
        for (EventPlugin plugin : listeners) {
            plugin.onPause(activity);
        }

        Logger.i(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 27));

        BehaviorTracker.getInstance().onActivityPaused();
    }

    public void activityOnResume(Activity activity) {
        for (EventPlugin plugin : listeners) {
            plugin.onResume(activity);
        }

        Logger.i(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 215));

        BehaviorTracker.getInstance().onActivityResumed();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;

        Logger.i(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 103));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;

        parseConfig();

        for (String s : delayedClassNames) {
            loadPluginClass(s);
        }


        String result = StringDecoder.decode(new byte[]{}, 215) + delayedClassNames.size() + StringDecoder.decode(new byte[]{}, 239) + initClassNames.size();
        Logger.i(StringDecoder.decode(new byte[]{}, 159), result);
    }

    public void event(String name, String value) {
        for (EventPlugin plugin : listeners) {
            plugin.event(getApplication(), name, value);
        }
    }

    public void event(String name, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<>();
        }

        String logdetailStr = StringDecoder.decode(new byte[]{}, 159) + name + StringDecoder.decode(new byte[]{}, 181) + values;
        Logger.i(StringDecoder.decode(new byte[]{}, 85), logdetailStr);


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
            Logger.e(StringDecoder.decode(new byte[]{}, 180), msg);
        }
    }

    public int getActiveFlag() {
        int result = 0;

        try {
            String value = RemoteSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, 207));

            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);

                BehaviorTracker.getInstance().setActiveFlag(result);

                return result;
            }

            return PrefStore.getInt(StringDecoder.decode(new byte[]{}, 10), result);
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = StringDecoder.decode(new byte[]{}, 161) + e;
            Logger.e(StringDecoder.decode(new byte[]{}, 31), msg);
        }

        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        Logger.i(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 46));

        if (initialized) {
            return;
        }

        initialized = true;

        if (dispatchThread != null) {
            dispatchThread.start();
        }

        StartupHook.trigger();

        loadInitClasses();

        BehaviorTracker.getInstance().init();
    }

    public boolean isQueryEventTrigger(String eventName) {
        return EventMonitor.getInstance().isQueryEventTrigger(eventName);
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<>();
        }

        String logdetailStr = StringDecoder.decode(new byte[]{}, 21) + name + StringDecoder.decode(new byte[]{}, 50) + values;
        Logger.i(StringDecoder.decode(new byte[]{}, 176), logdetailStr);

        BehaviorTracker.getInstance().event(name, values);
    }

    public void pay(double amount, double balance, int coin) {
        for (EventPlugin plugin : listeners) {
            plugin.pay(amount, balance, coin);
        }
    }

    public void pay(double amount, String business, int coin, double vouchers, int vouchersType) {
        for (EventPlugin plugin : listeners) {
            plugin.pay(amount, business, coin, vouchers, vouchersType);

        }
    }

    public int queryAdTypeDisPlayCount(String AdType) {
        return EventMonitor.getInstance().queryAdTypeDisPlayCount(AdType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String AdType) {
        return  EventMonitor.getInstance().queryAdTypeDisPlayIgnoreAdOutsideCount(AdType);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return EventMonitor.getInstance().queryEventTriggerNewTime(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> list) {
        EventMonitor.getInstance().registerMonitorEvent(list);
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;

        BehaviorTracker.getInstance().setActiveFlag(this.activeFlag);
    }

    public void setAppointEventListener(EventMonitor.AppointEventListener appointeventlistenertion) {
        EventMonitor.getInstance().setAppointEventListener(appointeventlistenertion);
    }
}
