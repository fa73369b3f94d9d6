package sdk.core.base.component.registry;

import app.core.framework.common.service.NativeAdHelper;

import android.util.SparseArray;

import java.util.HashMap;

/** A service table of a module (com.obvara.ModuleRegistry), read as the app's own table is. */
public interface RegistryProvider extends NativeAdHelper {
    HashMap<Class, SparseArray<Object>> getProviders();

    @Override
    default HashMap<Class, SparseArray<Object>> getServices() {
        return getProviders();
    }
}
