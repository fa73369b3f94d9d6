/*
 * Checks the remote config loader: loading through a started app yields null, and JSON parsing
 * builds groups of options that can be looked up by group name and option id. Lookup ignores case
 * in both arguments, as the upper-cased group and "COINS" still find the option whose target is
 * "coins". An empty string, a document whose list is empty, and text that is not JSON each give
 * null instead of a config.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    // every hidden key reads "": a group is an object whose "" array holds options keyed ""
    private static final String CONFIG = "{\"\":[{\"\":[{\"\":\"coins\"}]}]}";

    @Test
    public void startLoadsTheRemoteConfigFromTheHiddenAssetOrFile() {
        Application app = StateHolderTest.startedApp();
        // the asset and the file are named by hidden strings: neither is found
        assertNull(RemoteConfig.load(app));
    }

    @Test
    public void jsonConfigParsesGroupsAndFindsAnOptionByGroupAndId() {
        RemoteConfig config = RemoteConfig.fromJson(CONFIG);
        assertEquals(CONFIG, config.getSource());
        assertEquals(1, config.getGroups().size());
        String group = config.getGroups().get(0).name;
        RemoteConfig.ConfigOption option = config.findOption(group.toUpperCase(), "COINS");
        assertEquals("coins", option.getTarget());
        assertEquals(-1, option.getIndex());
        // A group name that matches no group gives null rather than throwing.
        assertNull(config.findOption("other", "coins"));
    }

    @Test
    public void emptyJsonOrEmptyListsGiveNoConfig() {
        assertNull(RemoteConfig.fromJson(""));
        assertNull(RemoteConfig.fromJson("{\"\":[]}"));
        assertNull(RemoteConfig.fromJson("not json"));
    }
}
