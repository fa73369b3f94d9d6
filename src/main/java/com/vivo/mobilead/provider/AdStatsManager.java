/*
 * Serves string values read through a ProviderClient and keeps hit and miss counts for how often
 * each value was available. Callers get the singleton through getInstance, which returns null
 * while the enable check fails. Fetch methods either return a cached value or post a request to a
 * dedicated HandlerThread. In the second case they block on the shared lock for up to two seconds
 * while the worker queries, stores the result in a static field and notifies. Content observers
 * registered after the first fetch re-post requests, so stored values refresh on change, and a
 * fixed-delay task writes the accumulated counters as one row every ten minutes and then resets
 * them.
 */
package com.vivo.mobilead.provider;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdStatsManager {
    /**
     * Captured on the first getOrCreateInstance call that has a non-null context; contexts passed
     * later are ignored.
     */
    private static Context appContext;
    /**
     * Assigned by the constructor; the worker and the flush task reach it through getDatabase.
     */
    private static volatile ProviderClient database;
    /**
     * Each observer is created at most once in registerObserver and kept here, so the null checks
     * in the fetch methods skip re-registration.
     */
    private static SettingsObserver globalObserver;
    private static HandlerThread workerThread;
    private static Handler handler;
    private static SettingsObserver secondaryObserver;
    private static SettingsObserver packageObserver;
    /**
     * Monitor shared by requestAndWait, which waits on it, and the worker's handler, which
     * notifies it.
     */
    private static Object lock = new Object();
    /**
     * Hit/miss pairs for countResult types 0–2 and 8–10; all twelve are read and reset by the
     * flush task.
     */
    private static int globalHitCount;
    private static int globalMissCount;
    private static int secondaryHitCount;
    private static int secondaryMissCount;
    private static int tertiaryHitCount;
    private static int tertiaryMissCount;
    private static int type8HitCount;
    private static int type8MissCount;
    private static int type9HitCount;
    private static int type9MissCount;
    private static int type10HitCount;
    private static int type10MissCount;

    private static volatile AdStatsManager instance;

    /**
     * Last results stored by the worker; primary and secondary also act as caches for their fetch
     * methods.
     */
    private static String primaryValue;
    private static String secondaryValue;
    private static String tertiaryValue;
    private static String quaternaryValue;

    /**
     * Cached only once it becomes true; while it is false, isEnabled reruns the check on every
     * call.
     */
    private static boolean enabled;

    /**
     * Enabled if the first hook lookup equals a fixed constant, otherwise if a second lookup
     * equals another. A lookup that fails yields its second argument, so the comparison is then
     * made against that fallback.
     */
    private static void resolveEnabled() {
        String secret = callStringHook(StringDecoder.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 175));
        boolean enable = false;
        if (StringDecoder2.decode(new byte[]{}, 227).equals(secret)) {
            enable = true;
        } else {
            enable = StringDecoder.decode(new byte[]{}, 178).equals(callStringHook(StringDecoder2.decode(new byte[]{}, 243),
                    StringDecoder2.decode(new byte[]{}, 237)));
        }

        enabled = enable;
    }

    private static void initWorker() {
        workerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 225));
        workerThread.start();
        // Bound to the worker looper, so queries run off the calling thread one at a time, in the
        // order they were posted.
        handler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Only code 11, as built by sendMessage, is handled; any other message is logged
                // and nothing is notified.
                if (msg.what == 11) {
                    int actionType = msg.getData().getInt(StringDecoder2.decode(new byte[]{}, 242));
                    String query = msg.getData().getString(StringDecoder.decode(new byte[]{}, 136));
                    try {
                        String out = getDatabase().queryValue(actionType, query);
                        switch (actionType) {
                            // Type 0 stores the result even when it is null, so a null answer
                            // clears the cached primary value; the worker then counts it under
                            // type 8.
                            case 0:
                                setPrimaryValue(out);
                                recordResult(8, getPrimaryValue());
                                break;
                            case 1:
                                // Types 1 and 2 keep the previous value when the result is null
                                // and count the value now held, so an older value still counts as
                                // a type 9 or 10 hit.
                                if (out != null) {
                                    setSecondaryValue(out);

                                } else {
                                    CacheLogger.warn(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 36));
                                }
                                recordResult(9, getSecondaryValue());
                                break;
                            case 2:
                                if (out != null) {
                                    setTertiaryValue(out);
                                } else {
                                    CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 230));
                                }
                                recordResult(10, getTertiaryValue());
                                break;
                            case 3:
                                if (out != null) {
                                    // The echo call's return value is discarded; in effect only
                                    // the null check and the log act here.
                                    echoString(out);
                                } else {
                                    CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 184));
                                }
                                break;
                            case 4:
                                // Type 4 stores null too, and no counter is kept for it.
                                setQuaternaryValue(out);
                                break;
                            case 5:
                                if (out != null) {
                                    echoText(out);
                                } else {
                                    CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 65));
                                }
                                break;
                        }

                    } catch (Exception e) {
                        // A query failure is only logged; the notify below still runs, so the
                        // waiting caller returns promptly with the unchanged value.
                        String errorMessage = StringDecoder2.decode(new byte[]{}, 71) + e.toString();
                        CacheLogger.warn(StringDecoder.decode(new byte[]{}, 161), errorMessage);
                    }
                    // wake the caller blocked in requestAndWait
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 25),
                            StringDecoder2.decode(new byte[]{}, 76));
                }
            }
        };
    }

    private AdStatsManager() {
        initWorker();
        database = new ProviderClient(appContext);
        getAppVersionCode(appContext);
    }

    /**
     * Returns the versionCode of a fixed package name, or 0 when that package is not found.
     */
    private static int getAppVersionCode(Context context) {
        int appVersionCode = 0;
        PackageManager pm = context.getPackageManager();

        try {
            appVersionCode = pm.getPackageInfo(StringDecoder2.decode(new byte[]{}, 70), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionCode;
    }

    /**
     * Gates creation on the enable check; while disabled it returns null without storing the
     * context.
     */
    public static AdStatsManager getInstance(Context context) {
        if (!isEnabled()) {
            return null;
        }
        return getOrCreateInstance(context);
    }

    /**
     * Skips the enable check. The first non-null context fixes appContext, preferring its
     * application context; with nothing stored and a null argument it returns null. Double-checked
     * locking on the volatile instance builds one manager and starts its flush schedule exactly
     * once.
     */
    public static AdStatsManager getOrCreateInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        if (instance == null) {
            synchronized (AdStatsManager.class) {
                if (instance == null) {
                    instance = new AdStatsManager();
                    instance.scheduleStatsFlush();
                }
            }
        }

        return instance;
    }

    private void scheduleStatsFlush() {
        // Single-thread scheduler: the first run comes after 600 seconds, and each later run comes
        // 600 seconds after the previous one ends.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Sum of all twelve counters; when it is zero nothing is written, so idle periods
                // produce no rows.
                int total = getGlobalHitCount() + getGlobalMissCount() +
                        getType8HitCount() + getType8MissCount() +
                        getSecondaryHitCount() + getSecondaryMissCount() +
                        getType9HitCount() + getType9MissCount() +
                        getTertiaryHitCount() + getTertiaryMissCount() +
                        getType10HitCount() + getType10MissCount();


                if (total > 0) {
                    ContentValues[] toInsert = new ContentValues[1];
                    ContentValues values = new ContentValues();

                    // Each column pairs a caller-side counter pair with a worker-side pair: global
                    // with type 8, secondary with type 9 and tertiary with type 10.
                    String primary = formatCountsFor(AdStatsManager.this, getGlobalHitCount(), getGlobalMissCount(),
                            getType8HitCount(), getType8MissCount());
                    values.put(StringDecoder2.decode(new byte[]{}, 189), primary);
                    String secondary = formatCountsFor(AdStatsManager.this, getSecondaryHitCount(), getSecondaryMissCount(),
                            getType9HitCount(), getType9MissCount());
                    values.put(StringDecoder.decode(new byte[]{}, 155), secondary);
                    String tertiary = formatCountsFor(AdStatsManager.this, getTertiaryHitCount(), getTertiaryMissCount(),
                            getType10HitCount(), getType10MissCount());
                    values.put(StringDecoder.decode(new byte[]{}, 75), tertiary);
                    toInsert[0] = values;

                    // The single row goes to the provider client under type 7.
                    getDatabase().insertValues(7, StringDecoder2.decode(new byte[]{}, 197), toInsert);
                    // Chained setters: the innermost call stores and returns 0, and each outer
                    // setter stores and returns that 0, so all six fields end at 0.
                    setGlobalMissCount(setGlobalHitCount(setSecondaryMissCount(setSecondaryHitCount(
                            setTertiaryMissCount(setTertiaryHitCount(0))))));
                    setType8HitCount(setType8MissCount(setType10MissCount(setType10HitCount(
                            setType9MissCount(setType9HitCount(0))))));
                }
            }

        }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * Public entry the worker uses to count type 8–10 results; it passes its arguments to
     * countResult unchanged.
     */
    public static void recordResult(int type, String value) {
        countResult(type, value);
    }

    /**
     * A cached non-null value returns at once as a type 0 hit. Otherwise the method waits for the
     * worker and registers the change observer on the first miss. It then counts whatever value is
     * present, so a value still null after a timeout counts as a miss.
     */
    public String fetchPrimaryValue() {
        String value = primaryValue;
        if (value != null) {
            countResult(0, value);
            return primaryValue;
        }

        requestAndWait(0, null);
        if (globalObserver == null) {
            registerObserver(appContext, 0, null);
        }
        countResult(0, primaryValue);
        return primaryValue;
    }

    public String fetchSecondaryValue() {
        String value = secondaryValue;
        if (value != null) {
            countResult(1, value);
            return secondaryValue;
        }

        // The key travels to the worker because sendMessage bundles a query for type 1.
        requestAndWait(1, StringDecoder.decode(new byte[]{}, 54));
        if (secondaryObserver == null) {
            registerObserver(appContext, 1, StringDecoder.decode(new byte[]{}, 165));
        }
        countResult(1, secondaryValue);
        return secondaryValue;
    }

    /**
     * Always asks the worker, with no cache check and no counting; returns null if no value has
     * been stored yet.
     */
    public String fetchQuaternaryValue() {
        requestAndWait(4, null);
        return quaternaryValue;
    }

    // Posts the request to the worker thread and waits at most two seconds for its answer.
    private void requestAndWait(int type, String key) {
        // sendMessage runs while this lock is held, and the worker must take the same lock to
        // notify, so the notify cannot arrive before wait has released the lock.
        synchronized (lock) {
            sendMessage(type, key);
            long tick = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 186),
                        StringDecoder.decode(new byte[]{}, 180));
            }

            // A wait of 2000 ms or more is logged as a timeout; the caller then reads whatever
            // value is stored.
            if (SystemClock.uptimeMillis() - tick >= 2000) {
                CacheLogger.info(StringDecoder2.decode(new byte[]{}, 103),
                        StringDecoder.decode(new byte[]{}, 146));
            }
        }
    }

    /**
     * Public so that SettingsObserver can re-post requests. The query string is bundled only for
     * types 1, 2 and 6; other types reach the worker with a null query.
     */
    public void sendMessage(int actionType, String query) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder2.decode(new byte[]{}, 169), actionType);
        if (actionType == 1 || actionType == 2 || actionType == 6) {
            bundle.putString(StringDecoder.decode(new byte[]{}, 171), query);
        }

        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Synchronized on the class, so each observer is created and registered at most once. Type 0
     * watches a fixed URI including its descendants, type 1 a URI with the key appended, and type
     * 2 a URI with the app's package name; other types register nothing.
     */
    private static synchronized void registerObserver(Context hook, int type, String key) {
        if (type == 0) {
            if (globalObserver == null) {
                globalObserver = new SettingsObserver(instance, 0, null);
                hook.getContentResolver().registerContentObserver(
                        Uri.parse(StringDecoder.decode(new byte[]{}, 194)),
                        true, globalObserver);
            }
        } else if (type == 1) {
            if (secondaryObserver == null) {
                secondaryObserver = new SettingsObserver(instance, 1, key);
                hook.getContentResolver().registerContentObserver(Uri.parse(
                        StringDecoder.decode(new byte[]{}, 240) + key),
                        false, secondaryObserver);
            }
        } else if (type == 2) {
            if (packageObserver == null) {
                packageObserver = new SettingsObserver(instance, 2, key);
                hook.getContentResolver().registerContentObserver(Uri.parse(
                        StringDecoder2.decode(new byte[]{}, 114) + hook.getPackageName()),
                        false, packageObserver);
            }
        }

    }

    /**
     * Joins the four counts in argument order with three fixed separators between them.
     */
    private String buildCountsString(int hit, int miss, int hit9MissCount, int miss9MissCount) {
        return new StringBuffer().append(hit).append(StringDecoder2.decode(new byte[]{}, 235)).append(miss)
                .append(StringDecoder2.decode(new byte[]{}, 232)).append(hit9MissCount).append(StringDecoder.decode(new byte[]{}, 251))
                .append(miss9MissCount).toString();
    }

    // Counts a non-null result as a hit and a null result as a miss for the given type.
    private static void countResult(int type, String value) {
        // Types 3 to 7 and unknown types are not counted; after counting, case 2 falls through to
        // their shared break with no further effect.
        switch (type) {
            case 0:
                if (value != null) {
                    globalHitCount++;
                } else {
                    globalMissCount++;
                }
                break;
            case 1:
                if (value != null) {
                    secondaryHitCount++;
                } else {
                    secondaryMissCount++;
                }
                break;
            case 2:
                if (value != null) {
                    tertiaryHitCount++;
                } else {
                    tertiaryMissCount++;
                }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                if (value != null) {
                    type8HitCount++;
                } else {
                    type8MissCount++;
                }
                break;
            case 9:
                if (value != null) {
                    type9HitCount++;
                } else {
                    type9MissCount++;
                }
                break;
            case 10:
                if (value != null) {
                    type10HitCount++;
                } else {
                    type10MissCount++;
                }
                break;
        }

    }

    /**
     * Returns its argument unchanged.
     */
    public static String echoString(String value) {
        return value;
    }

    public static String echoText(String value) {
        return value;
    }

    /**
     * Each setter returns the value it stores, which allows the chained reset in the flush task.
     */
    public static String setPrimaryValue(String value) {
        primaryValue = value;
        return value;
    }

    public static String setSecondaryValue(String value) {
        secondaryValue = value;
        return value;
    }

    public static String setTertiaryValue(String value) {
        tertiaryValue = value;
        return value;
    }

    public static String setQuaternaryValue(String value) {
        quaternaryValue = value;
        return value;
    }

    public static int setGlobalHitCount(int value) {
        globalHitCount = value;
        return value;
    }

    public static int setGlobalMissCount(int value) {
        globalMissCount = value;
        return value;
    }

    public static int setSecondaryHitCount(int value) {
        secondaryHitCount = value;
        return value;
    }

    public static int setSecondaryMissCount(int value) {
        secondaryMissCount = value;
        return value;
    }

    public static int setTertiaryHitCount(int value) {
        tertiaryHitCount = value;
        return value;
    }

    public static int setTertiaryMissCount(int value) {
        tertiaryMissCount = value;
        return value;
    }

    public static int setType8HitCount(int value) {
        type8HitCount = value;
        return value;
    }

    public static int setType8MissCount(int value) {
        type8MissCount = value;
        return value;
    }

    public static int setType9HitCount(int value) {
        type9HitCount = value;
        return value;
    }

    public static int setType9MissCount(int value) {
        type9MissCount = value;
        return value;
    }

    public static int setType10HitCount(int value) {
        type10HitCount = value;
        return value;
    }

    public static int setType10MissCount(int value) {
        type10MissCount = value;
        return value;
    }

    public static String getPrimaryValue() {
        return primaryValue;
    }

    public static String getSecondaryValue() {
        return secondaryValue;
    }

    public static String getTertiaryValue() {
        return tertiaryValue;
    }

    /**
     * Static bridge that lets the flush runnable call the instance formatter on the given manager.
     */
    public static String formatCountsFor(AdStatsManager manager, int hit, int miss, int relatedHit, int relatedMiss) {
        return manager.buildCountsString(hit, miss, relatedHit, relatedMiss);
    }

    public static int getGlobalHitCount() {
        return globalHitCount;
    }

    public static int getGlobalMissCount() {
        return globalMissCount;
    }

    public static int getSecondaryHitCount() {
        return secondaryHitCount;
    }

    public static int getSecondaryMissCount() {
        return secondaryMissCount;
    }

    public static int getTertiaryHitCount() {
        return tertiaryHitCount;
    }

    public static int getTertiaryMissCount() {
        return tertiaryMissCount;
    }

    public static int getType8HitCount() {
        return type8HitCount;
    }

    public static int getType8MissCount() {
        return type8MissCount;
    }

    public static int getType9HitCount() {
        return type9HitCount;
    }

    public static int getType9MissCount() {
        return type9MissCount;
    }

    public static int getType10HitCount() {
        return type10HitCount;
    }

    public static int getType10MissCount() {
        return type10MissCount;
    }

    // Reads a value through a reflectively resolved static lookup; returns the fallback on any failure.
    private static String callStringHook(String cls, String methodName) {
        try {
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, 252));
            Method m = c.getMethod(StringDecoder.decode(new byte[]{}, 194), String.class, String.class);
            // Invoked statically with cls and a fixed second string; methodName is never passed
            // and serves only as the return value when class lookup, method lookup, invocation or
            // the cast fails.
            return (String) m.invoke(c, cls, StringDecoder2.decode(new byte[]{}, 48));
        } catch (Exception e) {
            try {
                // Logging is guarded separately, so an error raised while logging still reaches
                // the fallback return.
                CacheLogger.warn(StringDecoder.decode(new byte[]{}, 145),
                        StringDecoder2.decode(new byte[]{}, 218)
                                + e.getMessage());
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }

        return methodName;
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * A true result is cached; a false one is recomputed, so the reflective lookup runs on every
     * call while disabled.
     */
    public static boolean isEnabled() {
        if (!enabled) {
            resolveEnabled();
        }
        return enabled;
    }

    /**
     * Null until the first manager is constructed.
     */
    public static ProviderClient getDatabase() {
        return database;
    }


}
