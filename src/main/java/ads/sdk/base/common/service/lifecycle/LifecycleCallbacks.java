package ads.sdk.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The analytics service of the service table: the app and Activity lifecycle it is handed. */
public interface LifecycleCallbacks {
    void init(Context context);

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void initInstance();
}
