// Stand-in for the device vendor's identifier helper: tells whether the build is the overseas (outward) one; it is not.
package com.vivo.unionsdk.utils;

public class MiitHelper {

    public static boolean isOutward() {
        return false;
    }
}
