/*
 * Starts SettingsActivity through Robolectric and checks that the fragment in the
 * android.R.id.content container, found through the platform FragmentManager, is its nested
 * DownloadState preference fragment.
 */
package com.galvarex;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void opensWithItsPreferenceFragmentInTheContentView() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Fragment fragment = activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof SettingsActivity.DownloadState);
    }
}
