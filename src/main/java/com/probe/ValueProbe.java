package com.probe;

import java.lang.reflect.Method;

/**
 * Reads a system property by name for the debug screen; "" when it is unset or unreadable.
 */
public final class ValueProbe {
    private ValueProbe() {
    }

    public static String probe(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
