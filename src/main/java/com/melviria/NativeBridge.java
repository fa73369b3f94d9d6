package com.melviria;

/**
 * This class is used to call native code from java.
 */
public final class NativeBridge {

    private NativeBridge() {
        //do not instantiate
    }

    /**
     * Bound through JNI; calling it before its native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native String bbECmY();

}
