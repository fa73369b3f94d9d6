/*
 * Builds the modules once, when the class is first loaded: each one adapts an SDK service to one
 * common set of hooks. Services come from ServiceLocator's two tables or, for the pay SDK, from a
 * class created by name. A missing service leaves its field null. The analytics hub and pay agent
 * modules are always built. Callers must null-check a module field before use, and any hook a
 * module does not override does nothing. Static initialisers run in text order, so
 * displayController is looked up before the static block builds the modules.
 */
package sdk.core.lib.base.module;

import ads.sdk.base.common.service.lifecycle.LifecycleCallbacks;
import app.core.framework.common.service.api.LifecycleService;
import app.message.lifecycle.AppLifecycle;
import app.ui.dialog.PayAgent;
import app.util.LogUtils;
import sdk.core.lib.base.module.callback.ModuleInitCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.framework.sdk.base.BaseSdk;
import com.talmetec.core.AnalyticsManager;
import com.welnofen.ServiceLocator;

/**
 * The modules that {@link sdk.core.lib.app.entry.StateHolder} hands the app and Activity lifecycle
 * to, in its order. A module whose service is not registered stays null and is skipped.
 */
public final class AdConfigHolder {
    /** The ad service (LifecycleService of the service table). */
    public static Module moduleOne;
    /** The analytics core (LifecycleCallbacks of the service table): tracker plugins, behaviour and session. */
    public static Module moduleTwo;
    /** The analytics hub and its plugins. */
    public static Module moduleThree;
    /** The vendor pay SDK's app hooks (BaseSdk). */
    public static Module moduleFour;
    /** The pay agent: Activity results and new intents to its channels. */
    public static Module moduleFive;
    public static Module moduleSix;
    public static Module moduleSeven;
    /** The startup plugins (AppLifecycle of the service table); its finish starts the core. */
    public static Module moduleEight;
    /** Decides and shows the ads of SdkApi.dispatchWithConfig (AdDisplayController of the module table). */
    public static sdk.core.base.component.registry.service.AdDisplayController displayController =
            ServiceLocator.get(sdk.core.base.component.registry.service.AdDisplayController.class);
    public static app.ad.task.AdTaskHandle AdClickHandler;

    static {
        // Looks in the app's service table first, then the module table, and takes the first
        // implementation registered. Null here leaves moduleOne null.
        final LifecycleService ads = ServiceLocator.get(LifecycleService.class);
        if (ads != null) {
            // Overrides the app hooks and the create, resume, pause and destroy hooks. onFinish,
            // setInitCallback, activity results and new intents stay no-ops for ads.
            moduleOne = new Module() {
                @Override
                public void attachBaseContext(Application application, Context context) {
                    ads.onApplicationAttachBaseContext(application, context);
                }

                @Override
                public void onAppCreate(Application application) {
                    ads.onApplicationCreate(application);
                }

                @Override
                public void init(Context context) {
                    ads.init(context);
                }

                @Override
                public void onCreate(Activity activity) {
                    ads.onActivityCreate(activity);
                }

                @Override
                public void onResume(Activity activity) {
                    ads.onActivityResume(activity);
                }

                @Override
                public void onPause(Activity activity) {
                    ads.onActivityPause(activity);
                }

                @Override
                public void onDestroy(Activity activity) {
                    ads.onActivityDestroy(activity);
                }
            };
        }
        // Found the same way as the ads service. When it is null, moduleTwo stays null and the
        // analytics core gets no hooks.
        final LifecycleCallbacks analytics = ServiceLocator.get(LifecycleCallbacks.class);
        if (analytics != null) {
            moduleTwo = new Module() {
                @Override
                public void attachBaseContext(Application application, Context context) {
                    analytics.onApplicationAttachBaseContext(application, context);
                }

                // The only module here that overrides onFinish. It turns that signal into
                // initInstance on the analytics core.
                @Override
                public void onFinish() {
                    analytics.initInstance();
                }

                @Override
                public void onAppCreate(Application application) {
                    analytics.onApplicationCreate(application);
                }

                @Override
                public void init(Context context) {
                    analytics.init(context);
                }

                @Override
                public void onCreate(Activity activity) {
                    analytics.onActivityCreate(activity);
                }

                @Override
                public void onResume(Activity activity) {
                    analytics.onActivityResume(activity);
                }

                @Override
                public void onPause(Activity activity) {
                    analytics.onActivityPause(activity);
                }

                @Override
                public void onDestroy(Activity activity) {
                    analytics.onActivityDestroy(activity);
                }
            };
        }
        // Built whatever the tables hold. Each hook fetches AnalyticsManager.getInstance() when it
        // is called instead of keeping it. There is no onDestroy override, so Activity destruction
        // is a no-op for this module.
        moduleThree = new Module() {
            @Override
            public void attachBaseContext(Application application, Context context) {
                AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
            }

            @Override
            public void onAppCreate(Application application) {
                AnalyticsManager.getInstance().applicationOnCreate(application);
            }

            @Override
            public void init(Context context) {
                AnalyticsManager.getInstance().init(context);
            }

            @Override
            public void onCreate(Activity activity) {
                AnalyticsManager.getInstance().activityOnCreate(activity);
            }

            @Override
            public void onResume(Activity activity) {
                AnalyticsManager.getInstance().activityOnResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
                AnalyticsManager.getInstance().activityOnPause(activity);
            }
        };
        // Null when the class is absent, is not a BaseSdk, or cannot be built through a
        // no-argument constructor, since ServiceLocator.create returns null on any
        // ReflectiveOperationException.
        final BaseSdk paySdk = ServiceLocator.create(BaseSdk.class, "com.platform.pay.PayApplication");
        if (paySdk != null) {
            // Only the two app-level hooks reach the pay SDK. Every Activity hook is left as a
            // no-op.
            moduleFour = new Module() {
                @Override
                public void attachBaseContext(Application application, Context context) {
                    paySdk.attachBaseContext(application, context);
                }

                @Override
                public void onAppCreate(Application application) {
                    paySdk.onCreate(application);
                }
            };
        }
        // Always built. PayAgent.getAgent() is asked again on each result or intent, so it is
        // fetched only when one arrives.
        moduleFive = new Module() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                PayAgent.getAgent().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {
                PayAgent.getAgent().onNewIntent(intent);
            }
        };
        // Null here leaves moduleEight null, so no callback is ever registered with a startup
        // service.
        final AppLifecycle startup = ServiceLocator.get(AppLifecycle.class);
        if (startup != null) {
            moduleEight = new Module() {
                @Override
                public void setInitCallback(ModuleInitCallback callback) {
                    // Whoever calls setInitCallback hands its callback straight to the startup
                    // service's onRegister. The startup service then holds the callback and
                    // decides when onFinish fires.
                    startup.onRegister(callback);
                }

                @Override
                public void onAppCreate(Application application) {
                    startup.onCreate(application);
                }

                @Override
                public void init(Context context) {
                    startup.init(context);
                }
            };
        }
        // String concatenation prints a missing service as "null", so this line shows which of the
        // three lookups found something.
        LogUtils.logInfo("AdConfigHolder", "modules: ads " + ads + ", pay " + paySdk + ", startup " + startup);
    }

    /**
     * Only static state is kept, so instances are never made.
     */
    private AdConfigHolder() {
    }

    /** One module: each hook does nothing unless the module needs it. */
    public abstract static class Module {
        public void attachBaseContext(Application application, Context context) {
        }

        /**
         * Called when start work is done. Only moduleTwo acts on it.
         */
        public void onFinish() {
        }

        public void onAppCreate(Application application) {
        }

        public void init(Context context) {
        }

        /**
         * Only moduleEight overrides this. For other modules the callback is dropped.
         */
        public void setInitCallback(ModuleInitCallback callback) {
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

        public void onNewIntent(Intent intent) {
        }
    }
}
