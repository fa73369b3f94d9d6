/*
 * Opens WebDialog inside UiHostActivity with an empty parameter map and checks its views and URL
 * handling. The page's first view must be a WebView, isTrustedUrl must reject both an https and an
 * ftp address, and the WebView client must claim an https navigation without loading it.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.vivo.unionsdk.ui.UiHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    @Test
    public void pageShowsAWebViewAndTrustsNoHostWithoutTheHiddenList() {
        UiHostActivity host = Robolectric.buildActivity(UiHostActivity.class, UiHostActivity.newIntent(
                RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName(),
                WebDialog.class, new HashMap<String, String>())).setup().get();
        WebDialog page = (WebDialog) host.getPage();
        android.view.ViewGroup root = (android.view.ViewGroup) host.findViewById(android.R.id.content);
        // The content root's first child is the page layout, and its first child must be the
        // WebView; nesting the WebView deeper breaks both this check and the cast below.
        assertTrue(((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0) instanceof WebView);
        assertFalse(page.isTrustedUrl("https://pay.example.com/order"));
        assertFalse(page.isTrustedUrl("ftp://example.com"));

        WebView web = (WebView) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
        String lastLoaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example.com/order"));
        // shouldOverrideUrlLoading returning true while the last loaded URL stays the same means
        // the navigation was swallowed, not loaded.
        assertEquals(lastLoaded, shadowOf(web).getLastLoadedUrl());
    }
}
