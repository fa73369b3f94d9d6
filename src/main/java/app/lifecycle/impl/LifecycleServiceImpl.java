/*
 * Implements LifecycleService by forwarding each application and activity lifecycle event to the
 * object returned by AdManager.getManager(), so this class keeps no state of its own. Every method
 * fetches the manager afresh on each call rather than caching it. @ServiceImpl marks the class as
 * a service implementation for the razerdp annotations module.
 */
package app.lifecycle.impl;

import ad.adapter.base.AdManager;
import app.core.framework.common.service.api.LifecycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        // Passes both the Application and its base context through unchanged.
        AdManager.getManager().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager.getManager().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getManager().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getManager().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getManager().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Activity destruction maps to destroyActivityAd rather than to an activityOn-style method
        // like the other activity events.
        AdManager.getManager().destroyActivityAd(activity);
    }

    @Override
    public void ensureManager() {
        // Only obtains the manager instance.
        AdManager.getManager();
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on; the manager's init() takes no arguments.
        AdManager.getManager().init();
    }
}
