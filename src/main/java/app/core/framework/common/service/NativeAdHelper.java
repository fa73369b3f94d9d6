package app.core.framework.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A service table: each service interface with its implementations by index. */
public interface NativeAdHelper {
    HashMap<Class, SparseArray<Object>> getServices();
}
