package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.ui.UiHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    @Test
    public void withoutTheVendorAppTheAccountCentreOpensTheUpdatePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteConfigManager.getInstance().init(activity);
        PayLauncher launcher = new PayLauncher(activity);
        assertFalse(launcher.startPayLegacy(activity, 1));
        assertEquals(UiHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(launcher.checkPayVersion(activity));
        assertFalse(launcher.supportsPayFeature(activity));
    }
}
