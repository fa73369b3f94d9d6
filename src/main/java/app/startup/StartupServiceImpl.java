/*
 * Connects the app lifecycle to StartupManager. onRegister forwards the manager's completion to
 * the module callback, and init starts plugin loading, so onRegister must run first for the module
 * to be notified.
 */
package app.startup;

import sdk.core.lib.base.module.callback.ModuleInitCallback;
import app.message.lifecycle.AppLifecycle;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class StartupServiceImpl implements AppLifecycle {
    @Override
    public void onRegister(final ModuleInitCallback callback) {
        StartupManager.getInstance().setFinishCallback(new StartupManager.FinishCallback() {
            @Override
            public void onFinish() {
                ModuleInitCallback cb = callback;
                // A null module callback turns completion into a no-op.
                if (cb != null) {
                    cb.onFinish();
                }
            }
        });
    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void init(Context context) {
        StartupManager.getInstance().init();
    }
}
