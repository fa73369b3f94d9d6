/*
 * Bridges the service framework's lifecycle callbacks to the analytics.agent EventManager
 * singleton. Each callback forwards its arguments unchanged to the matching method, and the class
 * keeps no state of its own.
 */
package ads.sdk.core;

import ads.sdk.base.common.service.lifecycle.LifecycleCallbacks;
import analytics.agent.EventManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    /**
     * The Context argument is not passed on, because the target init() takes no arguments.
     */
    @Override
    public void init(Context context) {
        EventManager.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        EventManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        EventManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        EventManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        EventManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void initInstance() {
        // Calls getInstance() and discards the result.
        EventManager.getInstance();
    }
}
