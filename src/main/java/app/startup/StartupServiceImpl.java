package app.startup;

import sdk.core.lib.base.module.callback.InitCallback2;
import app.message.lifecycle.AppLifecycle;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class StartupServiceImpl implements AppLifecycle {
    @Override
    public void onRegister(final InitCallback2 callback) {
        StartupManager.getInstance().setFinishCallback(new StartupManager.FinishCallback() {
            @Override
            public void onFinish() {
                InitCallback2 cb = callback;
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
