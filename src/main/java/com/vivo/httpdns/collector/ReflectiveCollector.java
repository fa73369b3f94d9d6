/*
 * Forwards HTTP DNS collector events to a component that is reached only through reflection, so
 * this code compiles and runs without that component on the class path. The first event after
 * init(Context) runs a one-time setup under a lock: it builds and configures a target object,
 * registers it with a registry class, then makes one more static call. Each event is then wrapped
 * in a one-entry property map, passed to a constructor whose handle is cached, and handed to a
 * cached static report method. Every reflective failure is logged and none is rethrown to the
 * caller.
 */
package com.vivo.httpdns.collector;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReflectiveCollector extends BaseCollector {
    private static final String tagPrimary = null;
    private static final String tagSecondary = null;
    private static final String tagTertiary = null;
    private static final String tagQuaternary = null;
    private static final String tagQuinary = null;
    private static final String tagSenary = null;
    private static final String tagSeptenary = null;
    private static final int defaultValue = 0;


    /**
     * Set by init(Context); while it is null, onEvent only logs and reports nothing.
     */
    private Context context;
    /**
     * Guards the one-time setup; it is also the lock object, so concurrent first events wait for
     * the thread doing setup.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Looked up on first use and reused; the fields are not synchronized, so two threads may both
     * perform the same lookup.
     */
    private Constructor<?> clientConstructor = null;
    private Method reportMethod = null;

    // Creates and configures the target instance through reflection, then registers it.
    private void initReflectively() {
        try {
            // The class is loaded by name and built with its public no-argument constructor.
            Class<?> targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 139));
            Object target = targetClass.newInstance();

            // Each setter is found by public name and exact parameter type, so a setter taking a
            // wider or boxed type would not match.
            Method method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 84), String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder2.decode(new byte[]{}, 119));

            method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 132), String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder.decode(new byte[]{}, 177));

            method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 142), String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder2.decode(new byte[]{}, 117));

            method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 83), String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder2.decode(new byte[]{}, 183));

            // The two int setters both receive 0, not defaultValue.
            method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 114), int.class);
            method.setAccessible(true);
            method.invoke(target, 0);

            method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 203), int.class);
            method.setAccessible(true);
            method.invoke(target, 0);

            String setterName = StringDecoder2.decode(new byte[]{}, 138);
            try {
                method = targetClass.getMethod(setterName, boolean.class);
                method.setAccessible(true);
                method.invoke(target, Boolean.FALSE);
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 177));
                }
            } catch (NoSuchMethodException e) {
                // A missing boolean setter is only logged; configuration goes on.
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 140) + e.getMessage());
            }

            // This no-argument call returns the configured result, which is registered below under
            // a fixed key.
            method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 38));
            method.setAccessible(true);
            Object result = method.invoke(target);
            Class<?> registryClass = Class.forName(StringDecoder.decode(new byte[]{}, 34));
            Class<?> resultClass = Class.forName(StringDecoder2.decode(new byte[]{}, 84));

            // A null receiver is passed because the registry methods are static.
            registryClass.getMethod(StringDecoder2.decode(new byte[]{}, 254), String.class, resultClass)
                    .invoke(null, StringDecoder.decode(new byte[]{}, 173), result);

            method = registryClass.getMethod(StringDecoder2.decode(new byte[]{}, 17), Context.class, String.class, String.class);
            method.invoke(null, context, StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 221));
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 198));
            }
        } catch (ClassNotFoundException e) {
            String message = StringDecoder.decode(new byte[]{}, 240) + e.getMessage();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 4), message);
        } catch (NoSuchMethodException e) {
            String message = StringDecoder2.decode(new byte[]{}, 86) + e.getMessage();
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 218), message);
        } catch (InvocationTargetException e) {
            String message = StringDecoder2.decode(new byte[]{}, 125) + e.getMessage();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 20), message);
        } catch (IllegalAccessException e) {
            String message = StringDecoder2.decode(new byte[]{}, 241) + e.getMessage();
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 111), message);
        } catch (InstantiationException e) {
            String message = StringDecoder2.decode(new byte[]{}, 58) + e.getMessage();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 8), message);
        }
    }

    @Override
    public void init(Context context) {
        // Only stores the context; the reflective setup waits for the first event.
        this.context = context;
    }

    @Override
    public void onEvent(String content) {
        if (context == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 161));
        } else {
            // Double-checked locking: the flag is read without the lock, then read again under it,
            // so setup runs once even if several events arrive together.
            if (!initialized.get()) {
                synchronized (initialized) {
                    if (!initialized.get()) {
                        initReflectively();
                        // Throwable is caught here so that a failure in this extra step still lets
                        // the flag be set.
                        try {
                            Class<?> setupClass = Class.forName(StringDecoder2.decode(new byte[]{}, 195));
                            setupClass.getMethod(StringDecoder2.decode(new byte[]{}, 14), String.class).invoke(null, StringDecoder.decode(new byte[]{}, 137));
                        } catch (Throwable th) {
                            if (HttpDnsLog.verboseSelfLog) {
                                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 229) + th);
                            }
                        }
                        // The flag is set after both steps. A runtime exception not caught inside
                        // initReflectively leaves it false, so setup runs again on the next event.
                        initialized.set(true);
                    }
                }
            }


            // A fresh map and client are built for every event; the content is the map's only
            // entry.
            Map<String, String> properties = new HashMap<>();
            properties.put(StringDecoder2.decode(new byte[]{}, 29), content);
            try {
                // If the class lookup throws, the constructor field stays null and the lookup is
                // repeated on the next event.
                if (clientConstructor == null) {
                    Class<?> clientClass = Class.forName(StringDecoder2.decode(new byte[]{}, 82));
                    clientConstructor = clientClass.getConstructor(String.class, String.class, String.class, Map.class);
                }
                // The first argument is a fixed decoded string, and the second and third are
                // always empty.
                Object client = clientConstructor.newInstance(StringDecoder.decode(new byte[]{}, 8), "", "", properties);
                if (reportMethod == null) {
                    Class<?> reportClass = Class.forName(StringDecoder2.decode(new byte[]{}, 180));
                    Class<?> eventClass = Class.forName(StringDecoder2.decode(new byte[]{}, 76));
                    reportMethod = reportClass.getMethod(StringDecoder.decode(new byte[]{}, 235), String.class, eventClass);
                }
                // The report method is static, so it is invoked with a null receiver and the new
                // client as the event argument.
                reportMethod.invoke(null, StringDecoder.decode(new byte[]{}, 118), client);
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 15) + content);
                }
            } catch (Exception e) {
                if (HttpDnsLog.verboseSelfLog) {
                    String message = StringDecoder.decode(new byte[]{}, 54) + e;
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 31), message);
                }
            }


        }
    }
}
