/*
 * Declares the calls an implementation receives: two at application start, four for an Activity's
 * create, resume, pause and destroy, and two setup calls, ensureManager and init with a context.
 */
package app.core.framework.common.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The ad service that gets the app and Activity lifecycle (com.welnofen.ServiceRegistry's key). */
public interface LifecycleService {
    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityResume(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void ensureManager();

    void init(Context context);
}
