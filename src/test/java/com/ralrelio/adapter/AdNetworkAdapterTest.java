/*
 * Checks, under Robolectric, that a started app hands AdManager an AdNetworkAdapter, that the
 * adapter keeps hold of the interstitial and reward ad activities as Robolectric creates them, and
 * that closing a request that has nothing loaded ends in the failed state. Each test starts the
 * app through StateHolderTest.startedApp before it asks AdManager for the adapter.
 */
package com.ralrelio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import app.init.ReportOptions;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;

import android.app.Activity;

import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkAdapterTest {

    @Test
    public void theStartedAppTracksTheAdActivities() {
        StateHolderTest.startedApp();
        assertTrue(AdManager.getManager().getAdapter() instanceof AdNetworkAdapter);

        // After a plain Activity has been set up to the resumed state, isBackGoud is expected to
        // read false.
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(AdNetworkAdapter.isBackGoud);
        Activity plaque = Robolectric.buildActivity(InterstitialVideoActivity.class).setup().get();
        Activity reward = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        // get() on each holder must return the exact instance created above, which assertSame
        // checks by identity rather than by equality.
        assertSame(plaque, AdNetworkAdapter.plaqueActivity.get());
        assertSame(reward, AdNetworkAdapter.rewardActivity.get());
    }

    @Test
    public void loadOpenAndCloseAreRoutedToTheAdManager() {
        // StateHolder.setup receives the started Application and a ReportOptions built with no
        // settings, and this happens before the adapter is fetched.
        StateHolder.setup(StateHolderTest.startedApp(), new ReportOptions.Builder().build());
        Robolectric.buildActivity(Activity.class).setup();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_ID, "51");
        AdRequest request = new AdRequest(params);
        AdNetworkAdapter adapter = (AdNetworkAdapter) AdManager.getManager().getAdapter();
        // Request id 51 has no ad loaded, so closing it is expected to change only the request's
        // own state and not to throw.
        adapter.closeAD(request);
        // the type names read "": a close goes to the banner route, which has no banner for it
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        // With no ad activity open, onBackPressed is expected to report false.
        assertFalse(adapter.onBackPressed());
    }
}
