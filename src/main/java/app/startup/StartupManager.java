/*
 * Loads plugins by class name at startup, then reports completion once to a registered callback.
 * init runs once: it instantiates each name in classNames through loadPlugin, then reports after a
 * delay if any names exist, or at once otherwise. dispatchFinish posts the callback to a handler
 * and clears it after it runs, so setFinishCallback must come before the dispatch.
 */
package app.startup;

import app.init.SdkManager;
import app.base.SingletonBase;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.HandlerUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StartupManager extends SingletonBase {

    public final List<Plugin> plugins = new ArrayList<Plugin>();
    /**
     * Guards init so plugins load only once per instance.
     */
    public boolean initialized = false;
    /**
     * Cleared after it runs; while null, a dispatch notifies nobody.
     */
    public FinishCallback finishCallback = null;

    public static StartupManager getInstance() {
        return (StartupManager) SingletonBase.getInstance(StartupManager.class);
    }

    public final void loadAll() {
        Iterator<String> iterator = classNames.iterator();
        while (iterator.hasNext()) {
            loadPlugin(iterator.next());
        }
    }

    /**
     * Returns false for null, for a class that isn't a Plugin, or for any exception from
     * reflection, the constructor or init. Returns true once an instance was built and init ran,
     * even if init returned false and the plugin was dropped.
     */
    public final boolean loadPlugin(String className) {
        Class<?> pluginClass;
        if (className == null) {
            return false;
        }

        try {
            Class<Plugin> pluginBaseClass = Plugin.class;
            pluginClass = Class.forName(className);
            if (!pluginBaseClass.isAssignableFrom(pluginClass)) {
                return false;
            }
            // Needs an accessible no-argument constructor; otherwise newInstance throws and the
            // catch returns false.
            Plugin pluginInstance = (Plugin) pluginClass.newInstance();
            // Only plugins that initialize successfully are kept
            if (pluginInstance.init(SdkManager.getShared().getApplication())) {
                this.plugins.add(pluginInstance);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void init() {
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        loadAll();
        // Stage 1 means no plugin names were listed; stage 2 is the delayed report after loading.
        if (classNames.size() > 0) {
            scheduleFinish();
        } else {
            dispatchFinish(1);
        }
    }

    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }

    // Reports completion after a fixed delay once plugins have been loaded
    public void scheduleFinish() {
        Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                StartupManager.this.dispatchFinish(2);
            }
        };
        // The delay counts from the end of loading, because loadAll runs the plugins synchronously
        // before this call.
        HandlerUtils.postDelayed2(finishTask, 5000L);
    }

    public void dispatchFinish(int stage) {
        byte[] messageKey = new byte[]{};
        String logMessage = StringDecoder2.decode(messageKey, 17) + stage;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 178), logMessage);
        // Checked before posting, so a callback set after this point is not run by this dispatch.
        if (this.finishCallback == null) {
            return;
        }

        if (stage == 2) {
            messageKey = new byte[]{};
            LogUtils.logInfo(StringDecoder.decode(messageKey, 218), StringDecoder.decode(new byte[]{}, 188));
        }

        // The callback is invoked at most once
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                FinishCallback callback = StartupManager.this.finishCallback;
                // A second check is needed because the callback may change between posting and
                // running. When two dispatches are queued, only the first calls onFinish.
                if (callback != null) {
                    callback.onFinish();
                    StartupManager.this.finishCallback = null;
                }
            }
        });
    }


    public static final List<String> classNames = new ArrayList<String>();

    static {
        byte[] encodedClassList = new byte[]{};
        StringDecoder.decode(encodedClassList, 112);
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface StartupMarker {
    }
}
