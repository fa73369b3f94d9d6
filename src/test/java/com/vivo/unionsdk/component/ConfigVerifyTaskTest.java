package com.vivo.unionsdk.component;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigVerifyTaskTest {

    @Test
    public void theSelfCheckFailsWhenTheSdksDeclarationAssetIsMissing() {
        // the asset's name is a hidden string (""), so the app has no such asset
        assertThrows(IllegalArgumentException.class, () -> new ConfigVerifyTask(RuntimeEnvironment.getApplication()).doTask());
    }
}
