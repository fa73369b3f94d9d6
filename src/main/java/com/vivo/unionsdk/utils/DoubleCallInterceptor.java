package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Stops the same call made twice within a second (a double tap on login or pay). */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 1000L;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean intercept(String signature) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.put(signature, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
