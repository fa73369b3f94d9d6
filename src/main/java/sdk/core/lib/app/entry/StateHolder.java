/*
 * Routes Application and Activity lifecycle events to the SDK manager and to the optional modules
 * in AdConfigHolder, skipping each module whose field is null. The expected order is
 * attachBaseContext, then initSdk, which loads the activity filter list and registers
 * activityCallbacks, then setup, which turns on Activity dispatch. All state is static. The flags
 * attachInitialized, initialized and enabled make repeat calls no-ops, and currentActivity carries
 * one resumed Activity from before setup. The create, resume, pause and destroy dispatches first
 * ask isActivityAllowed, so activities that match configArray never reach the modules.
 */
package sdk.core.lib.app.entry;

import app.init.EventReporter;
import app.init.ReportOptions;
import app.init.SdkManager;
import app.log.LogManager;
import sdk.core.lib.base.module.AdConfigHolder;
import sdk.core.lib.base.module.ProcessGuard;
import sdk.core.lib.base.module.callback.ModuleInitCallback;
import app.util.AssetUtil;
import app.util.LogUtils;
import app.util.ProcessUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.stats.AnalyticsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 启动入口。
 *
 * <p>把 Application 与 Activity 的生命周期按顺序转发给各模块。
 * 调用 {@link #setup} 之前，Activity 生命周期不会转发给模块，只记录最近 resume 的 Activity，
 * 在 setup 完成后补发 create 与 resume。
 */
public final class StateHolder {
    /**
     * Options passed to setup and read by initCore to set test mode and to decide whether
     * moduleTwo is initialised; it stays null until setup runs, and initCore treats null as
     * disabled.
     */
    public static ReportOptions configProvider;
    /**
     * The Activity last resumed before setup. setup replays create and resume for it and then
     * clears it; each pre-setup resume overwrites it, so at most one Activity is replayed.
     */
    public static Activity currentActivity;
    /**
     * Set on the first attachBaseContext call, so later calls return without installing or
     * attaching anything again.
     */
    public static boolean attachInitialized;
    /**
     * Set once by setup. While it is false, create, pause and destroy are dropped and resume is
     * only recorded in currentActivity.
     */
    public static boolean enabled;
    /**
     * Set on the first initSdk call, so modules get onAppCreate and the callbacks are registered
     * only once.
     */
    public static boolean initialized;
    /**
     * Registered at the end of initSdk, so it only sees lifecycle events that happen after that
     * call; save-instance-state is ignored.
     */
    private static final Application.ActivityLifecycleCallbacks activityCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    dispatchCreate(activity);
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    dispatchStart(activity);
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    dispatchResume(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    dispatchPause(activity);
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    dispatchStop(activity);
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    dispatchDestroy(activity);
                }
            };
    /**
     * Filter entries from the bundled asset, compared in lower case against activity class names
     * by isActivityAllowed; when it is null, every activity is allowed.
     */
    public static JSONArray configArray;
    /**
     * Runs once per process from the Application's attachBaseContext: it installs MultiDex,
     * prepares the SDK manager and process guard, sends onFinish to every module, and then
     * attaches the modules to the base context.
     */
    public static void attachBaseContext(final Application application, final Context context) {
        if (attachInitialized) {
            return;
        }
        attachInitialized = true;
        // MultiDex must be installed before any class that may live in a secondary dex is loaded,
        // so this comes before every SDK and module call.
        MultiDex.install(context);
        SdkManager.getShared().applicationAttachBaseContext(application, context);
        ProcessGuard.instance.init(application);
        // Every non-null module receives onFinish before any module receives attachBaseContext.
        dispatchFinish();
        if (AdConfigHolder.moduleOne != null) {
            AdConfigHolder.moduleOne.attachBaseContext(application, context);
        }
        if (AdConfigHolder.moduleTwo != null) {
            AdConfigHolder.moduleTwo.attachBaseContext(application, context);
        }
        if (AdConfigHolder.moduleThree != null) {
            AdConfigHolder.moduleThree.attachBaseContext(application, context);
        }
        // moduleFour is attached and the report level set to 0 only in the main process; modules
        // one, two, three, five and seven are attached in every process.
        if (ProcessUtils.isMainProcess(application)) {
            if (AdConfigHolder.moduleFour != null) {
                AdConfigHolder.moduleFour.attachBaseContext(application, context);
            }
            EventReporter.updateLevel(0);
        }
        if (AdConfigHolder.moduleFive != null) {
            AdConfigHolder.moduleFive.attachBaseContext(application, context);
        }
        if (AdConfigHolder.moduleSeven != null) {
            AdConfigHolder.moduleSeven.attachBaseContext(application, context);
        }
    }

    public static void dispatchFinish() {
        if (AdConfigHolder.moduleOne != null) {
            AdConfigHolder.moduleOne.onFinish();
        }
        if (AdConfigHolder.moduleTwo != null) {
            AdConfigHolder.moduleTwo.onFinish();
        }
        if (AdConfigHolder.moduleThree != null) {
            AdConfigHolder.moduleThree.onFinish();
        }
        if (AdConfigHolder.moduleFour != null) {
            AdConfigHolder.moduleFour.onFinish();
        }
        if (AdConfigHolder.moduleFive != null) {
            AdConfigHolder.moduleFive.onFinish();
        }
        if (AdConfigHolder.moduleSix != null) {
            AdConfigHolder.moduleSix.onFinish();
        }
        if (AdConfigHolder.moduleSeven != null) {
            AdConfigHolder.moduleSeven.onFinish();
        }
    }

    /**
     * Runs once from Application.onCreate. It notifies the SDK manager and the modules, raises the
     * report level to 1 in the main process, loads the filter list and finally starts listening to
     * Activity lifecycle events.
     */
    public static void initSdk(final Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        String message = StringDecoder.decode(new byte[]{}, 140) + application;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 78), message);
        SdkManager.getShared().applicationOnCreate(application);

        if (AdConfigHolder.moduleOne != null) {
            AdConfigHolder.moduleOne.onAppCreate(application);
        }
        if (AdConfigHolder.moduleTwo != null) {
            AdConfigHolder.moduleTwo.onAppCreate(application);
        }
        if (AdConfigHolder.moduleThree != null) {
            AdConfigHolder.moduleThree.onAppCreate(application);
        }
        if (ProcessUtils.isMainProcess(application)) {
            EventReporter.updateLevel(1);
        }
        if (AdConfigHolder.moduleFour != null) {
            AdConfigHolder.moduleFour.onAppCreate(application);
        }
        if (AdConfigHolder.moduleFive != null) {
            AdConfigHolder.moduleFive.onAppCreate(application);
        }

        if (AdConfigHolder.moduleSeven != null) {
            AdConfigHolder.moduleSeven.onAppCreate(application);
        }
        if (AdConfigHolder.moduleEight != null) {
            AdConfigHolder.moduleEight.onAppCreate(application);

        }
        // Loading the filter before registering activityCallbacks means configArray is ready
        // before the first dispatched Activity event is checked.
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * Sets test mode from configProvider and initialises moduleTwo and moduleThree. setup calls it
     * directly, or through initModules once moduleEight reports that it has finished.
     */
    public static void initCore(Context context) {
        SdkManager.getShared().setTestMode(configProvider != null && configProvider.isEnabled());
        logInit(context);
        // moduleTwo is initialised only when reporting is enabled, while moduleThree is always
        // initialised if present.
        if (configProvider != null && configProvider.isReportEnabled()) {
            if (AdConfigHolder.moduleTwo != null) {
                AdConfigHolder.moduleTwo.init(context);
            }
        }
        if (AdConfigHolder.moduleThree != null) {
            AdConfigHolder.moduleThree.init(context);
        }
    }

    public static void initModules(Context context) {
        initCore(context);
    }

    /**
     * Reads a JSON asset and stores one of its arrays in configArray. If parsing fails, the stack
     * trace is printed and configArray keeps its previous value.
     */
    public static void loadConfig(Context context) {
        String content = AssetUtil.readAsset(StringDecoder.decode(new byte[]{}, 69), context);
        try {
            JSONObject all = new JSONObject(content);
            if (all.has(StringDecoder.decode(new byte[]{}, 4))) {
                configArray = all.getJSONArray(StringDecoder.decode(new byte[]{}, 18));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 类名与配置列表中任一项互相包含时返回 false，其余情况返回 true。
     */
    public static boolean isActivityAllowed(String cls) {
        String prefix = StringDecoder2.decode(new byte[]{}, 70);
        String className = cls;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 49), prefix + cls);
        // A null or empty name skips the loop and is allowed.
        if (!TextUtils.isEmpty(cls)) {
            if (configArray != null) {
                for (int i = 0; i < configArray.length(); i++) {
                    try {
                        // Matching ignores case: for the class "ui.SplashActivity" and the entry
                        // "Splash", both become lower case and "ui.splashactivity" contains
                        // "splash", so false is returned.
                        className = className.toLowerCase();
                        String item = configArray.getString(i).toLowerCase();
                        // The match works in both directions, so the entry
                        // "ui.splashactivity.main" also blocks "ui.SplashActivity". Empty entries
                        // are skipped, because every string contains the empty string.
                        if (!TextUtils.isEmpty(item) && (className.contains(item) || item.contains(className))) {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 253) + className);
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If the loop never ran, className keeps its original case in this log message.
        String message = StringDecoder2.decode(new byte[]{}, 75) + className;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 85), message);
        return true;
    }

    /**
     * Writes a start-up log line and reads the analytics active flag; initCore calls it before
     * initialising modules.
     */
    public static void logInit(Context context) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 94));
        AnalyticsReporter.readActiveFlag();
    }

    /**
     * Enables Activity dispatch once. It stores the options, configures logging and the SDK
     * manager, initialises the modules, and then replays the Activity that resumed before this
     * call.
     */
    public static void setup(Context context, @NonNull ReportOptions config) {
        if (!enabled) {
            configProvider = config;
            enabled = true;
            if (config != null) {
                LogManager.getInstance().setEnabled(config.isEnabled());
            }
            SdkManager.getShared().setEnabled(config.isEnabled());
            // The pending Activity is handed to the SDK manager before its init call.
            if (currentActivity != null) {
                SdkManager.getShared().setActivity(currentActivity);
            }
            SdkManager.getShared().init();

            if (AdConfigHolder.moduleOne != null) {
                AdConfigHolder.moduleOne.init(context);
            }
            // When moduleEight exists, the initCore work waits for its callback, so modules two
            // and three may be initialised after modules four to seven. Otherwise initCore runs
            // here, before them.
            if (AdConfigHolder.moduleEight != null) {
                AdConfigHolder.moduleEight.setInitCallback(new ModuleInitCallback() {
                    @Override
                    public void onFinish() {

                        initModules(context);
                    }
                });
                AdConfigHolder.moduleEight.init(context);
            } else {
                initCore(context);
            }
            if (AdConfigHolder.moduleFour != null) {
                AdConfigHolder.moduleFour.init(context);
            }


            if (AdConfigHolder.moduleSix != null) {
                AdConfigHolder.moduleSix.init(context);
            }
            if (AdConfigHolder.moduleSeven != null) {
                AdConfigHolder.moduleSeven.init(context);
            }

            if (AdConfigHolder.moduleFive != null) {
                AdConfigHolder.moduleFive.init(context);
            }
            // Replays create and then resume so the modules see the normal order, then clears the
            // field so the Activity is not replayed again.
            if (currentActivity != null) {
                dispatchCreate(currentActivity);
                dispatchResume(currentActivity);
                currentActivity = null;
            }
        }
    }

    /**
     * Not gated by enabled or by the activity filter; the result goes to moduleFive and then to
     * moduleFour.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AdConfigHolder.moduleFive != null) {
            AdConfigHolder.moduleFive.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (AdConfigHolder.moduleFour != null) {
            AdConfigHolder.moduleFour.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only moduleFive receives the intent, and the activity argument is not passed on.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (AdConfigHolder.moduleFive != null) {
            AdConfigHolder.moduleFive.onNewIntent(intent);
        }
    }

    /**
     * Ignored before setup. Allowed activities go to the SDK manager and then to modules one to
     * seven, in order.
     */
    public static void dispatchPause(Activity cls) {
        if (!enabled) {
            return;
        }
        if (cls != null) {
            if (isActivityAllowed(cls.getLocalClassName())) {
                SdkManager.getShared().activityOnPause(cls);
                if (AdConfigHolder.moduleOne != null) {
                    AdConfigHolder.moduleOne.onPause(cls);
                }
                if (AdConfigHolder.moduleTwo != null) {
                    AdConfigHolder.moduleTwo.onPause(cls);
                }
                if (AdConfigHolder.moduleThree != null) {
                    AdConfigHolder.moduleThree.onPause(cls);
                }
                if (AdConfigHolder.moduleFour != null) {
                    AdConfigHolder.moduleFour.onPause(cls);
                }
                if (AdConfigHolder.moduleFive != null) {
                    AdConfigHolder.moduleFive.onPause(cls);
                }
                if (AdConfigHolder.moduleSix != null) {
                    AdConfigHolder.moduleSix.onPause(cls);
                }
                if (AdConfigHolder.moduleSeven != null) {
                    AdConfigHolder.moduleSeven.onPause(cls);
                }
            }
        }
    }

    /**
     * Receives start events from activityCallbacks but passes them to no module.
     */
    public static void dispatchStart(Activity activity) {
    }

    public static void dispatchStop(Activity activity) {
    }


    /**
     * Before setup, the Activity is recorded for replay, even if it is null. After setup, allowed
     * activities go to the SDK manager and then to modules one to seven.
     */
    public static void dispatchResume(Activity cls) {
        if (!enabled) {
            // 尚未 setup：暂存，setup 完成后补发
            currentActivity = cls;
            return;
        }
        if (cls != null) {
            if (isActivityAllowed(cls.getLocalClassName())) {
                SdkManager.getShared().activityOnResume(cls);
                if (AdConfigHolder.moduleOne != null) {
                    AdConfigHolder.moduleOne.onResume(cls);
                }
                if (AdConfigHolder.moduleTwo != null) {
                    AdConfigHolder.moduleTwo.onResume(cls);
                }
                if (AdConfigHolder.moduleThree != null) {
                    AdConfigHolder.moduleThree.onResume(cls);
                }
                if (AdConfigHolder.moduleFour != null) {
                    AdConfigHolder.moduleFour.onResume(cls);
                }
                if (AdConfigHolder.moduleFive != null) {
                    AdConfigHolder.moduleFive.onResume(cls);
                }
                if (AdConfigHolder.moduleSix != null) {
                    AdConfigHolder.moduleSix.onResume(cls);
                }
                if (AdConfigHolder.moduleSeven != null) {
                    AdConfigHolder.moduleSeven.onResume(cls);
                }
            }
        }
    }

    /**
     * Ignored before setup. Only modules one and two receive destroy, and the SDK manager is not
     * notified.
     */
    public static void dispatchDestroy(Activity cls) {
        if (!enabled) {
            return;
        }
        if (cls != null) {
            if (isActivityAllowed(cls.getLocalClassName())) {
                if (AdConfigHolder.moduleOne != null) {
                    AdConfigHolder.moduleOne.onDestroy(cls);
                }
                if (AdConfigHolder.moduleTwo != null) {
                    AdConfigHolder.moduleTwo.onDestroy(cls);
                }
            }
        }
    }

    public static void dispatchRestart(Activity activity) {
    }

    /**
     * Ignored before setup. A filtered activity returns early; otherwise the SDK manager is
     * notified first and then modules one to seven.
     */
    public static void dispatchCreate(Activity cls) {
        if (!enabled) {
            return;
        }
        if (cls != null) {
            if (!isActivityAllowed(cls.getLocalClassName())) {
                return;
            }
            SdkManager.getShared().activityOnCreate(cls);
            if (AdConfigHolder.moduleOne != null) {
                AdConfigHolder.moduleOne.onCreate(cls);
            }
            if (AdConfigHolder.moduleTwo != null) {
                AdConfigHolder.moduleTwo.onCreate(cls);
            }
            if (AdConfigHolder.moduleThree != null) {
                AdConfigHolder.moduleThree.onCreate(cls);
            }
            if (AdConfigHolder.moduleFour != null) {
                AdConfigHolder.moduleFour.onCreate(cls);
            }
            if (AdConfigHolder.moduleFive != null) {
                AdConfigHolder.moduleFive.onCreate(cls);
            }
            if (AdConfigHolder.moduleSix != null) {
                AdConfigHolder.moduleSix.onCreate(cls);
            }
            if (AdConfigHolder.moduleSeven != null) {
                AdConfigHolder.moduleSeven.onCreate(cls);
            }
        }
    }
}
