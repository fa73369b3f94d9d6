/*
 * Turns a map from keys to class names into running modules by reflection. Each matching class is
 * instantiated, registered with the shared ModuleManager, and then every registered module is
 * started.
 */
package com.vivo.unionsdk.module.registry;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Iterator;
import java.util.Map;

public class ModuleLoader {

    // Instantiates and registers every module class named by an entry whose key carries the module prefix, then starts them all.
    public static void loadModules(Context context, Map<String, String> moduleMap) {
        // Iteration follows the map implementation's order, and that order becomes the
        // registration and start order.
        Iterator<String> it = moduleMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decode(new byte[]{}, 210))) {
                String moduleClassName = moduleMap.get(key);
                if (!TextUtils.isEmpty(moduleClassName)) {
                    try {
                        // The class needs an accessible no-argument constructor and must implement
                        // Module. Otherwise the exception is caught, and only this entry is
                        // skipped.
                        Module module = (Module) Class.forName(moduleClassName).newInstance();
                        ModuleManager.getInstance().register(module);
                    } catch (Exception e2) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 71) + moduleClassName + StringDecoder.decode(new byte[]{}, 86), e2);
                        StabilityReporter.getInstance().report(e2, false);
                    }
                }
            }
        }
        // startAll covers every module ever registered, so a second call to loadModules starts the
        // earlier modules again.
        ModuleManager.getInstance().startAll(context);
    }
}
