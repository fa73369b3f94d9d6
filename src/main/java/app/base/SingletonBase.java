/*
 * Keeps one instance per class in a shared map, built on the first getInstance call through the
 * class's no-argument constructor. Lookup and construction both run under the map's lock, so
 * concurrent first calls for one class build it once.
 */
package app.base;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Base of the app's singletons: one instance per class, made on first request.
 */
public class SingletonBase {
    private static final HashMap<Class<?>, Object> instances = new HashMap<>();

    public static Object getInstance(Class<?> clazz) {
        synchronized (instances) {
            Object instance = instances.get(clazz);
            if (instance == null) {
                try {
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    // Lets a private constructor be used.
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                instances.put(clazz, instance);
            }
            return instance;
        }
    }
}
