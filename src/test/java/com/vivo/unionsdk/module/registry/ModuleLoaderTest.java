/*
 * Checks ModuleLoader and PluginInstaller. A module class named in a config map must be created
 * and started with the application context. Installing a file that holds plain text instead of an
 * APK must return an error code.
 */
package com.vivo.unionsdk.module.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.module.info.update.request.PluginInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModuleLoaderTest {
    /**
     * Static so the instance ModuleLoader creates from the class name can hand its start context
     * back to the test; it is never reset between tests.
     */
    static Context started;

    /** A module as a plugin names it in the client's config. */
    public static class GameModule implements Module {
        @Override
        public void start(Context context) {
            started = context;
        }
    }

    @Test
    public void modulesNamedInTheConfigAreStarted() {
        Map<String, String> config = new HashMap<>();
        // The key is a free-form name and the value is the class name; GameModule is public and
        // static with an implicit no-argument constructor, so it can be built from that name
        // alone.
        config.put("module.game", GameModule.class.getName());
        ModuleLoader.loadModules(RuntimeEnvironment.getApplication(), config);
        assertSame(RuntimeEnvironment.getApplication(), started);
    }

    @Test
    public void installRefusesAFileThatIsNoApk() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an apk".getBytes("UTF-8"));
        }
        // The same bad file gives 3 with a PluginInfo and -1 with null, so a missing info has its
        // own code, separate from the code for a file that is no APK.
        assertEquals(3, PluginInstaller.install(RuntimeEnvironment.getApplication(), file.getPath(), new PluginInfo()));
        assertEquals(-1, PluginInstaller.install(RuntimeEnvironment.getApplication(), file.getPath(), null));
    }
}
