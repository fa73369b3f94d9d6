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


    private Context context;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private Constructor<?> clientConstructor = null;
    private Method reportMethod = null;

    // Creates and configures the target instance through reflection, then registers it.
    private void initReflectively() {
        try {
            Class<?> targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 139));
            Object target = targetClass.newInstance();

            String str = StringDecoder2.decode(new byte[]{}, 84);
            Method method = targetClass.getMethod(str, String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder2.decode(new byte[]{}, 119));

            String str1 = StringDecoder.decode(new byte[]{}, 132);
            method = targetClass.getMethod(str1, String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder.decode(new byte[]{}, 177));

            String str2 = StringDecoder2.decode(new byte[]{}, 142);
            method = targetClass.getMethod(str2, String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder2.decode(new byte[]{}, 117));

            String str3 = StringDecoder.decode(new byte[]{}, 83);
            method = targetClass.getMethod(str3, String.class);
            method.setAccessible(true);
            method.invoke(target, StringDecoder2.decode(new byte[]{}, 183));

            String str4 = StringDecoder.decode(new byte[]{}, 114);
            method = targetClass.getMethod(str4, int.class);
            method.setAccessible(true);
            method.invoke(target, 0);

            String str5 = StringDecoder.decode(new byte[]{}, 203);
            method = targetClass.getMethod(str5, int.class);
            method.setAccessible(true);
            method.invoke(target, 0);

            String str6 = StringDecoder2.decode(new byte[]{}, 138);
            try {
                method = targetClass.getMethod(str6, boolean.class);
                method.setAccessible(true);
                method.invoke(target, Boolean.FALSE);
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 177));
                }
            } catch (NoSuchMethodException e) {
                // A missing boolean setter is only logged; configuration goes on.
                String str7 = StringDecoder.decode(new byte[]{}, 148);
                HttpDnsLog.error(str7, StringDecoder2.decode(new byte[]{}, 140) + e.getMessage());
            }

            String str7 = StringDecoder.decode(new byte[]{}, 38);
            method = targetClass.getMethod(str7);
            method.setAccessible(true);
            Object result = method.invoke(target);
            Class<?> registryClass = Class.forName(StringDecoder.decode(new byte[]{}, 34));
            Class<?> resultClass = Class.forName(StringDecoder2.decode(new byte[]{}, 84));

            String str8 = StringDecoder2.decode(new byte[]{}, 254);
            registryClass.getMethod(str8, String.class, resultClass)
                    .invoke(null, StringDecoder.decode(new byte[]{}, 173), result);

            String str9 = StringDecoder2.decode(new byte[]{}, 17);
            method = registryClass.getMethod(str9, Context.class, String.class, String.class);
            method.invoke(null, context, StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 221));
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 198));
            }
        } catch (ClassNotFoundException e) {
            String str10 = StringDecoder.decode(new byte[]{}, 240) + e.getMessage();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 4), str10);
        } catch (NoSuchMethodException e2) {
            String str11 = StringDecoder2.decode(new byte[]{}, 86) + e2.getMessage();
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 218), str11);
        } catch (InvocationTargetException e3) {
            String str12 = StringDecoder2.decode(new byte[]{}, 125) + e3.getMessage();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 20), str12);
        } catch (IllegalAccessException e4) {
            String str13 = StringDecoder2.decode(new byte[]{}, 241) + e4.getMessage();
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 111), str13);
        } catch (InstantiationException e5) {
            String str14 = StringDecoder2.decode(new byte[]{}, 58) + e5.getMessage();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 8), str14);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String content) {
        if (context == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 161));
        } else {
            if (!initialized.get()) {
                synchronized (initialized) {
                    if (!initialized.get()) {
                        initReflectively();
                        try {
                            Class<?> setupClass = Class.forName(StringDecoder2.decode(new byte[]{}, 195));
                            String str = StringDecoder2.decode(new byte[]{}, 14);
                            setupClass.getMethod(str, String.class).invoke(null, StringDecoder.decode(new byte[]{}, 137));
                        } catch (Throwable th) {
                            if (HttpDnsLog.verboseSelfLog) {
                                String str2 = StringDecoder.decode(new byte[]{}, 169);
                                HttpDnsLog.error(str2, StringDecoder2.decode(new byte[]{}, 229) + th);
                            }
                        }
                        initialized.set(true);
                    }
                }
            }


            Map<String, String> properties = new HashMap<>();
            properties.put(StringDecoder2.decode(new byte[]{}, 29), content);
            try {
                if (clientConstructor == null) {
                    Class<?> clientClass = Class.forName(StringDecoder2.decode(new byte[]{}, 82));
                    clientConstructor = clientClass.getConstructor(String.class, String.class, String.class, Map.class);
                }
                Object client = clientConstructor.newInstance(StringDecoder.decode(new byte[]{}, 8), "", "", properties);
                if (reportMethod == null) {
                    Class<?> reportClass = Class.forName(StringDecoder2.decode(new byte[]{}, 180));
                    Class<?> eventClass = Class.forName(StringDecoder2.decode(new byte[]{}, 76));
                    String str5 = StringDecoder.decode(new byte[]{}, 235);
                    reportMethod = reportClass.getMethod(str5, String.class, eventClass);
                }
                reportMethod.invoke(null, StringDecoder.decode(new byte[]{}, 118), client);
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 15) + content);
                }
            } catch (Exception e) {
                if (HttpDnsLog.verboseSelfLog) {
                    String str6 = StringDecoder.decode(new byte[]{}, 54) + e;
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 31), str6);
                }
            }


        }
    }
}
