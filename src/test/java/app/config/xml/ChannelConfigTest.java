/*
 * Checks that ChannelConfig.fromXml maps each child of the root element to its text and falls back
 * to the given default for an empty or absent element. It also checks that fromXml returns null
 * for empty or unclosed XML.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {

    @Test
    public void channelXmlMapsRootChildrenToValues() {
        ChannelConfig config = ChannelConfig.fromXml("<config><channel>store</channel><empty/></config>");
        assertEquals("store", config.getValue("channel", "none"));
        assertEquals("none", config.getValue("empty", "none"));
        assertEquals("none", config.getValue("missing", "none"));
    }

    @Test
    public void emptyOrBrokenXmlGivesNoConfig() {
        assertNull(ChannelConfig.fromXml(""));
        assertNull(ChannelConfig.fromXml("<config>"));
    }
}
