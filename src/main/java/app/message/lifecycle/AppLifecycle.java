package app.message.lifecycle;

import sdk.core.lib.base.module.callback.ModuleInitCallback;

import android.app.Application;
import android.content.Context;

/** The startup service: told whom to call when the start plugins are done, then created and started. */
public interface AppLifecycle {
    void onRegister(ModuleInitCallback callback);

    void onCreate(Application application);

    void init(Context context);
}
