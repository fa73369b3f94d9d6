/*
 * Defines the contract a tracking backend implements: an init step that reports success, Activity
 * lifecycle hooks, custom events in three shapes, two payment overloads and forwarding of activity
 * results.
 */
package ads.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AbstractTracker {
    /**
     * 埋点初始化
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The only method with a body, and it does nothing, so subclasses that have no use for this
     * entry point need not override it.
     */
    public void trackEvent(Context context, String event, HashMap<String, String> map) {
    }

    /**
     * 记录自定义的事件
     */
    public abstract void event(Context context, String key, HashMap<String, String> segmentationMap);
    public abstract void event(Context context, String key, String value);
    public abstract void event(Context context, String key);
    public abstract void pay(double amount, double productPrice, int productCount);
    /**
     * Here productPrice is an int and productCount a double, the reverse of the types in the other
     * overload.
     */
    public abstract void pay(double amount, String currency, int productPrice, double productCount,int ordinal);


    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}
