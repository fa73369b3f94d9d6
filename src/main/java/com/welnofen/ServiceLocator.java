package com.welnofen;

import app.core.framework.common.service.NativeAdHelper;

import android.util.SparseArray;

/**
 * Reads the service table ({@link ServiceRegistry}, loaded by name as the registries of the
 * modules library are) and creates the SDK classes that the start loads by name.
 */
public final class ServiceLocator {
    private static final NativeAdHelper registry = create(NativeAdHelper.class, "com.welnofen.ServiceRegistry");

    private ServiceLocator() {
    }

    /** The first implementation registered for a service, or null. */
    public static <T> T get(Class<T> service) {
        SparseArray<Object> impls = registry == null ? null : registry.getServices().get(service);
        if (impls == null || impls.size() == 0) {
            return null;
        }
        return service.cast(impls.valueAt(0));
    }

    /** A new instance of the named class when it is in the app and of the given type, else null. */
    public static <T> T create(Class<T> type, String className) {
        try {
            Class<?> cls = Class.forName(className);
            return type.isAssignableFrom(cls) ? type.cast(cls.getDeclaredConstructor().newInstance()) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
