/*
 * Declares two static native entry points with no Java bodies; the private constructor stops
 * instances being made.
 */
package com.rensabex;

public final class NativeBridge {
    public static native void YpymuquV();

    public static native void oO0O0O(int type, int intVal, int intVal4, String strVal);

    private NativeBridge() {
    }
}
