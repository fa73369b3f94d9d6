package com.welnofen;

import app.core.framework.common.service.NativeAdHelper;

import android.util.SparseArray;

/**
 * Reads the service tables ({@link ServiceRegistry} and the module table com.obvara.ModuleRegistry,
 * loaded by name as the registries of the modules library are) and creates the SDK classes that the
 * start loads by name.
 */
public final class ServiceLocator {
    private static final NativeAdHelper[] registries = {
            create(NativeAdHelper.class, "com.welnofen.ServiceRegistry"),
            create(NativeAdHelper.class, "com.obvara.ModuleRegistry")};

    private ServiceLocator() {
    }

    /** The first implementation registered for a service, or null. */
    public static <T> T get(Class<T> service) {
        for (NativeAdHelper registry : registries) {
            SparseArray<Object> impls = registry == null ? null : registry.getServices().get(service);
            if (impls != null && impls.size() > 0) {
                return service.cast(impls.valueAt(0));
            }
        }
        return null;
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
