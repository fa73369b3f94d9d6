/*
 * Reads the OUID and related values from a content provider on a dedicated handler thread, while
 * the calling thread blocks for at most 2000 ms. getInstance creates the singleton, the handler
 * thread, the ProviderReader and the support flag. requestAndWait posts a message and waits on the
 * shared lock. The handler thread runs the query, stores the value in pendingResult and notifies.
 * The caller then copies or discards that value by type. After the first successful OUID read, a
 * content observer is registered so later changes trigger a new request through this service.
 */
package app.identifier.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class IdentifierService implements ChangeListener {
    /**
     * Monitor shared by the caller waiting in requestAndWait and the handler thread that notifies
     * it after each query.
     */
    public static Object lock = new Object();
    public static String ouid;
    /**
     * Handoff slot. The handler thread writes it through cacheResult, and requestAndWait reads and
     * clears it while holding lock.
     */
    public static String pendingResult;
    public static boolean initialized = false;

    public static Context appContext;
    public static HandlerThread handlerThread;
    public static Handler handler;
    public static volatile ProviderReader provider;
    public static volatile IdentifierService instance;
    public static SettingChangeObserver ouidObserver;
    public static SettingChangeObserver idObserver;
    public static SettingChangeObserver appObserver;

    // 类加载时调用解码器，结果未使用
    static {
        StringDecoder2.decode(new byte[]{}, 234);
        StringDecoder.decode(new byte[]{}, 88);
        StringDecoder.decode(new byte[]{}, 202);
        StringDecoder2.decode(new byte[]{}, 246);
        StringDecoder2.decode(new byte[]{}, 77);
        StringDecoder2.decode(new byte[]{}, 175);
        StringDecoder2.decode(new byte[]{}, 209);
        StringDecoder.decode(new byte[]{}, 134);
    }

    public static String cacheResult(String result) {
        pendingResult = result;
        return result;
    }

    /**
     * Creates the instance and the provider in two separate lazy steps. The second step also
     * starts the handler thread and evaluates support, so the first call does all setup.
     */
    public static IdentifierService getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierService.class) {
                appContext = context.getApplicationContext();
                instance = new IdentifierService();
            }
        }
        if (provider == null) {
            synchronized (IdentifierService.class) {
                appContext = context.getApplicationContext();
                initHandler();
                provider = new ProviderReader(appContext);
                checkSupported();
            }
        }
        return instance;
    }

    /**
     * Sets initialized to true only when the system property read equals the decoded constant. Any
     * other value, or the default from a failed lookup, leaves the service unsupported.
     */
    public static void checkSupported() {
        String val = readSystemProperty(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 210));
        initialized = StringDecoder2.decode(new byte[]{}, 137).equals(val);
    }

    /**
     * Type 0 watches a fixed URI, including descendant URIs. Types 1 and 2 append pkgName and
     * watch only that exact URI. Any other type registers nothing. Each observer is given this
     * service's instance as its listener.
     */
    public static void registerObserver(Context context, int type, String pkgName) {
        if (type == 0) {
            ouidObserver = new SettingChangeObserver(instance, 0, null);
            context.getContentResolver().registerContentObserver(
                    Uri.parse(StringDecoder.decode(new byte[]{}, 34)), true, ouidObserver);
        } else if (type == 1) {
            appObserver = new SettingChangeObserver(instance, 1, pkgName);
            context.getContentResolver().registerContentObserver(
                    Uri.parse(StringDecoder.decode(new byte[]{}, 50) + pkgName), false, appObserver);
        } else if (type == 2) {
            idObserver = new SettingChangeObserver(instance, 2, pkgName);
            context.getContentResolver().registerContentObserver(
                    Uri.parse(StringDecoder.decode(new byte[]{}, 18) + pkgName), false, idObserver);
        }
    }

    public static void initHandler() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 217));
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs the query off the caller's thread. The result is stored before notify, and
                // notify happens under the lock, so the woken caller finds pendingResult already
                // set.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(StringDecoder.decode(new byte[]{}, 219));
                    String pkg = msg.getData().getString(StringDecoder2.decode(new byte[]{}, 97));
                    String res = getProvider().queryProvider(type, pkg);
                    cacheResult(res);
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    Log.e(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 242));
                }
            }
        };
    }

    /**
     * Looks up a two-String method by reflection and invokes it statically. If any step throws,
     * value keeps defValue, and the finally block returns whatever value holds.
     */
    public static String readSystemProperty(String propName, String defValue) {
        String value = defValue;
        try {
            Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 105));
            Method getStringMethod = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 1), String.class, String.class);
            value = (String) getStringMethod.invoke(clazz, propName, StringDecoder.decode(new byte[]{}, 170));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    public static Object getLock() {
        return lock;
    }

    public static ProviderReader getProvider() {
        return provider;
    }

    @Override
    public void onSettingChanged(int id, String key) {
        requestAndWait(id, key);
    }

    public boolean isSupported() {
        return initialized;
    }

    /**
     * Returns null when unsupported and returns the cached ouid without a query once one exists.
     * Otherwise it queries once and registers the type 0 observer only if none exists yet.
     */
    public String getOuid() {
        if (!isSupported()) {
            return null;
        }
        if (ouid != null) {
            return ouid;
        }
        requestAndWait(0, null);
        if (ouidObserver == null) {
            registerObserver(appContext, 0, null);
        }
        return ouid;
    }

    public void requestAndWait(int type, String pkgName) {
        long startTime;
        long duration;
        // Sending inside the synchronized block makes the handler thread wait for the lock until
        // wait releases it, so notify cannot fire before the caller starts waiting.
        synchronized (lock) {
            sendRequest(type, pkgName);
            startTime = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Elapsed time tells a notify apart from a timeout. For example, a reply after 150 ms
            // gives 150 < 2000 and the value is used, while a 2000 ms timeout falls to the log
            // branch.
            duration = SystemClock.uptimeMillis() - startTime;
            if (duration < 2000) {
                // Only type 0 keeps the value, as ouid. Types 1, 2 and 4 just clear pendingResult.
                switch (type) {
                    case 0:
                        ouid = pendingResult;
                        pendingResult = null;
                        break;
                    case 1:
                        if (pendingResult != null) {
                            pendingResult = null;
                        } else {
                            Log.e(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 71));
                        }
                        break;
                    case 2:
                        if (pendingResult != null) {
                            pendingResult = null;
                        } else {
                            Log.e(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 112));
                        }
                        pendingResult = null;
                        break;
                    case 4:
                        pendingResult = null;
                        break;
                }
            } else {
                Log.d(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 85));
            }
        }
    }

    /**
     * The package name is attached only for types 1 and 2, the two URIs that need it.
     */
    public final void sendRequest(int type, String pkgName) {
        Message msg = handler.obtainMessage();
        msg.what = 11;

        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, 44), type);
        if (type == 1 || type == 2) {
            bundle.putString(StringDecoder.decode(new byte[]{}, 233), pkgName);
        }
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
