package ads.sdk.core;

import ads.sdk.base.common.service.lifecycle.LifecycleCallbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    @Override
    public void init(Context context) {
        AdSdkCore.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdSdkCore.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdSdkCore.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdSdkCore.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdSdkCore.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdSdkCore.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdSdkCore.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void initInstance() {
        AdSdkCore.getInstance();
    }
}
