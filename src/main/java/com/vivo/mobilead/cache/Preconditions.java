package com.vivo.mobilead.cache;

/**
 * Argument checks of the cache store.
 */
public final class Preconditions {

    public static void checkNotNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
        }
    }
}
