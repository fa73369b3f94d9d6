package app.sdk.channel.vivo;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdHelperTest {

    @Test
    public void signDropsEmptyValuesSortsJoinsAndHashesWithTheSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderAmount", "600");
        params.put("appId", "a1");
        params.put("extInfo", "");
        params.put("cpOrderNumber", null);

        // The separators and the digest name are hidden (read ""): pairs join bare, and with no
        // digest the hash hands its text back unchanged.
        assertEquals("appIda1orderAmount600secret", NativeAdHelper.sign(params, "secret"));
    }

    @Test
    public void theKeysThatAreLeftOutReadEmptySoAnEmptyKeyIsDropped() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "x");
        params.put("b", "2");

        assertEquals("b2", NativeAdHelper.joinParams(NativeAdHelper.filterParams(params), true, false));
    }
}
