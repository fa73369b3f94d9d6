package com.vivo.mobilead.util;

/**
 * Request timing the SDK reports with its requests.
 */
public class NetworkUtils {
    private static volatile long firstRequestTime;

    /** When the app first built an ad request; later requests report the same time. */
    public static long getFirstRequestTime() {
        if (firstRequestTime == 0) {
            firstRequestTime = System.currentTimeMillis();
        }
        return firstRequestTime;
    }
}
