/*
 * Tracks which activities are alive and whether the app is in the foreground through Application
 * lifecycle callbacks, then passes the foreground and background changes to a listener and to
 * AdControlManager. Package names queued with addPage are held in an insertion-ordered map that
 * only the background work thread touches. The package broadcast receiver registered by
 * registerReceiver2 forwards to onPackageBroadcast, which marks the entry and may post showPage to
 * the main thread to display an ActivityHelper with the app's label. registerCallbacks must run
 * first, because currentActivity is set only on a resume, and registerReceiver2, showPage and
 * getAppLabel all do nothing while it is null.
 */
package com.vivo.mobilead.monitor;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdControlManager;
import com.vivo.mobilead.util.ActivityHelper;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityMonitor {
     private static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 9);

     private static class InstanceHolder {
          /**
           * The holder class is loaded on the first getInstance call, so the JVM's class
           * initialization creates exactly one instance lazily, without locking.
           */
          private static final ActivityMonitor INSTANCE = new ActivityMonitor();
     }

     /*
     作用：监听app是否处于【前后台】
      */
     public static interface StateListener {
          void onForeground();

          void onBackground();
     }

     /**
      * Called on the main thread, from inside the lifecycle callbacks.
      */
     private StateListener stateListener;

     private Activity currentActivity;  //当前Activity
     private ActivityHelper activityHelper;

     /**
      * Counts the registrations of receiver; registerReceiver2 only registers while it is 0, and
      * unregisterReceiver2 only unregisters while it is above 0.
      */
     private AtomicInteger receiverCount = new AtomicInteger(0);
     private PackageReceiver receiver;
     private Handler mainHandler = new Handler(Looper.getMainLooper());

     private long backgroundTime;   //上次展示的时间
     private long timeout = 300000L;  //5分钟
     private boolean enabled = true; //可用标识

     /**
      * Holds simple class names, one per class: a second instance of a class adds nothing, and
      * destroying any instance removes the name.
      */
     private final LinkedList<String> activityStack = new LinkedList<String>(); //用户打开的activity名称栈


     private boolean background = false;
     private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle bundle) {
               addActivityName(activity);
          }

          @Override
          public void onActivityStarted(Activity activity) {
          }

          @Override
          public void onActivityResumed(Activity activity) {
               background = false;
               if (stateListener != null) {
                    stateListener.onForeground();
               }
               AdControlManager.getInstance().onAppForeground();
               // background was just set to false, so this always passes true.
               AdControlManager.getInstance().setForeground(!background);
               currentActivity = activity;
          }

          @Override
          public void onActivityPaused(Activity activity) {
          }

          @Override
          public void onActivityStopped(Activity activity) {
               // On a switch, the new activity resumes before the old one stops, so
               // currentActivity already points to the new one. The old activity's stop therefore
               // does not mark the app as backgrounded.
               if (activity == currentActivity) {
                    background = true;
                    if (stateListener != null) {
                         stateListener.onBackground();
                    }
                    AdControlManager.getInstance().onAppBackground();
                    AdControlManager.getInstance().setForeground(!background);

               }
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
               if (activityHelper != null) {
                    // Dismisses any shown page on every activity destroy, not only when its own
                    // activity is destroyed.
                    activityHelper.dismiss();
                    activityHelper = null;
               }
               removeActivityName(activity);
          }
     };

     /**
      * Keyed by package name in insertion order, so onPackageBroadcast looks at the oldest entries
      * first.
      */
     private LinkedHashMap<String, PageEntry> pages = new LinkedHashMap<String, PageEntry>();

     private HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 41));

     private Handler workHandler;

     private ActivityMonitor() {
          handlerThread.start();
          // Runs all work on the receiver and the pages map on one thread, so those changes happen
          // one at a time.
          workHandler = new Handler(handlerThread.getLooper());
     }


     public static ActivityMonitor getInstance() {
          return InstanceHolder.INSTANCE;
     }

     /**
      * 设置应用的前后台状态变更监听
      */
     public void setStateListener(StateListener stateListener) {
          this.stateListener = stateListener;
     }

     /*
     将 Application 注入进来，以便注册activity lifecycle callbacks
      */
     public void registerCallbacks(Application application) {
          if (application == null) {
               return;
          }
          application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
     }



     public void registerReceiver2() {
          if (!enabled || currentActivity == null) {
               return;
          }
          // The registration runs later on the work thread, so currentActivity may have changed by
          // then.
          workHandler.post(new SafeRunnable() {
               @Override
               public void safelyRun() {
                    /**只注册一次广播*/
                    if (receiverCount.get() == 0) {
                         receiverCount.incrementAndGet();
                         //消息过滤器
                         IntentFilter filter = new IntentFilter();
                         filter.addAction(StringDecoder.decode(new byte[]{}, 72));
                         filter.addDataScheme(StringDecoder2.decode(new byte[]{}, 100));

                         receiver = new PackageReceiver();

                         try {
                              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                   // Uses the application context, so the receiver outlives the
                                   // activity it was registered from.
                                   currentActivity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                              } else {
                                   currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                              }
                         } catch (Exception e) {
                              Logger.error(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 162));
                         }
                    }
               }
          });
     }

     /**
      * Runs on the caller's thread, not through workHandler; onPackageBroadcast calls it from the
      * work thread.
      */
     public void unregisterReceiver2() {
          if (currentActivity == null) {
               return;
          }
          if (receiverCount.get() > 0) {
               receiverCount.decrementAndGet();
               try {
                    currentActivity.getApplicationContext().unregisterReceiver(receiver);
               } catch (Exception e) {
                    Logger.error(LOG_TAG, StringDecoder2.decode(new byte[]{}, 15));
               }
          }
     }

     /*
     设置超时时间[毫秒]
      */
     public void setTimeout(long timeout) {
          // Negative values are ignored and the current timeout is kept; zero is accepted.
          if (timeout < 0) {
               return;
          }
          this.timeout = timeout;
     }

     public void showPage(final String pageName) {
          if (currentActivity == null) {
               return;
          }
          // Runs on the main thread because ActivityHelper works with UI tied to currentActivity.
          mainHandler.post(new SafeRunnable() {
               @Override
               public void safelyRun() {
                    try {
                         String pageLabel = getAppLabel(pageName);
                         // An empty label means the package lookup failed, so nothing is shown.
                         if (TextUtils.isEmpty(pageLabel)) {
                              return;
                         }
                         if (activityHelper != null) {
                              // Only one page is shown at a time: the previous one is dismissed
                              // before it is replaced.
                              activityHelper.dismiss();
                          }
                         activityHelper = new ActivityHelper(currentActivity);
                         activityHelper.show(pageName, pageLabel);
                    } catch (Exception e) {
                         Logger.error(StringDecoder.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 31));
                    }
               }
          });
     }

     // 判断app位于前台还是后台
     public boolean isBackground() {
          return background;
     }

     // 判断app位于前台还是后台
     public boolean isForeground() {
          return !background;
     }

     /*
     判断 activity 是否位于栈顶
      */
     public boolean isTopActivity(Activity activity) {
          // An empty stack or an unusable activity counts as top, so callers go ahead rather than
          // block.
          if (activityStack.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
               return true;
          } else {
               String activityName = activity.getClass().getSimpleName();
               String lastActivityName = activityStack.get(activityStack.size() - 1);
               if (activityName.equals(lastActivityName)) {
                    return true;
               }
          }
          return false;
     }


     public String getTopActivityName() {
          if (activityStack.isEmpty()) {
               return "";
          }
          return activityStack.getLast();
     }

     public void setEnabled(boolean enabled) {
          this.enabled = enabled;
     }

     public Activity getActivity() {
          return currentActivity;
     }

     /*
     获取用户打开的所有activity
      */
     public LinkedList<String> getActivityStack() {
          // Returns the live list, not a copy, so changes by the caller affect the monitor's
          // tracking.
          return activityStack;
     }

     private void addActivityName(Activity activity) {
          if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
               return;
          }
          String activityName = activity.getClass().getSimpleName();
          if (!activityStack.contains(activityName)) {
               activityStack.add(activityName);
          }
     }

     private void removeActivityName(Activity activity) {
          if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
               return;
          }
          String activityName = activity.getClass().getSimpleName();
          activityStack.remove(activityName);
     }

     /**
      * 添加页面
      *
      * @param pageName 目标包名
      */
     public void addPage(final String pageName) {
          if (!enabled) {
               return;
          }
          workHandler.post(new SafeRunnable() {
               @Override
               public void safelyRun() {
                    if (TextUtils.isEmpty(pageName)) {
                         return;
                    }
                    // A duplicate add keeps the first entry and its original add time and notified
                    // flag.
                    PageEntry pageEntry = pages.get(pageName);
                    if (pageEntry == null) {
                         pageEntry = new PageEntry();
                         pageEntry.setPackageName(pageName);
                         pageEntry.setAddTime(System.currentTimeMillis());
                         pageEntry.setNotified(false);
                         pages.put(pageName, pageEntry);
                    }
               }
          });

     }

     private void removeEntry(String pageName) {
          if (TextUtils.isEmpty(pageName)) {
               return;
          }
          pages.remove(pageName);
     }

     public void onPackageBroadcast(final String packageName) {
          workHandler.post(new SafeRunnable() {
               @Override
               public void safelyRun() {
                    if (TextUtils.isEmpty(packageName)) {
                         return;
                    }
                    PageEntry pageEntry = pages.get(packageName);
                    if (pageEntry == null) {
                         return;
                    }
                    // The entry is marked even when nothing is shown now, so a later broadcast can
                    // still handle it.
                    pageEntry.setNotified(true);
                    boolean intervalTimeout = false;
                    // backgroundTime starts at 0, so the first broadcast always passes. With the
                    // 300000 ms default, a broadcast 100000 ms after the last shown page only
                    // marks its entry.
                    if (System.currentTimeMillis() - backgroundTime > timeout) {
                         intervalTimeout = true;
                    }

                    // In the background, marked entries stay in the map until a later foreground
                    // broadcast.
                    if (isForeground() && intervalTimeout) {
                         try {
                              Iterator<Map.Entry<String, PageEntry>> iterator = pages.entrySet().iterator();
                              while (iterator.hasNext()) {
                                   Map.Entry<String, PageEntry> item = iterator.next();
                                   PageEntry entry = item.getValue();
                                   if (!entry.isNotified()) {
                                        continue;
                                   }
                                   String key = item.getKey();
                                   // Removing through the map rather than through the iterator
                                   // makes the old iterator invalid. A fresh iterator from the
                                   // head is needed to avoid a ConcurrentModificationException.
                                   removeEntry(key);
                                   // 删除后重新从头遍历
                                   iterator = pages.entrySet().iterator();
                                   // Marked entries older than 10 minutes are dropped without
                                   // being shown. For example, an entry added at t=1000000 and
                                   // reached at t=1400000 is 400000 ms old, within 600000, so it
                                   // is shown.
                                   if (System.currentTimeMillis() - entry.getAddTime() <= 600000L) {
                                        backgroundTime = System.currentTimeMillis();
                                        showPage(key);
                                        // At most one page is shown per broadcast; other marked
                                        // entries wait for the next one.
                                        break;
                                   }
                              }
                         } catch (Exception e) {
                              String err = StringDecoder2.decode(new byte[]{}, 19) + e.getMessage();
                              Logger.error(StringDecoder2.decode(new byte[]{}, 165), err);
                         }
                         // The receiver is unregistered once no entries are left to watch for.
                         if (pages.size() == 0) {
                              unregisterReceiver2();
                         }
                    }
               }
          });
     }

     /*
     根据包名获取应用名称
      */
     private String getAppLabel(String packageName) {
          if (currentActivity == null) {
               return "";
          }
          PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
          try {
               ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
               if (applicationInfo != null) {
                    // Looking up an uninstalled package throws, and that case falls through to the
                    // empty-label return.
                    return pm.getApplicationLabel(applicationInfo).toString();
               }
          } catch (Exception ignore) {
               return "";
          }
          return "";
     }
}
