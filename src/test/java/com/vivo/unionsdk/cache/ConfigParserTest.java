/*
 * Checks the config chain from parse to read. The parser unwraps a nested JSON answer into a
 * string map. That map is stored with SharedPrefs and then read back through RemoteConfigManager
 * after init.
 */
package com.vivo.unionsdk.cache;

import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.net.DataResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    @Test
    public void configAnswerBecomesTheStoredConfig() throws Exception {
        // The wrapper keys are hidden strings and read "".
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", "{\"pluginEnabled\":\"1\",\"interval\":\"30\"}"));
        // The inner value is itself a JSON string, and parseData turns it into a map from
        // pluginEnabled to "1" and from interval to "30".
        DataResult result = new ConfigParser(RuntimeEnvironment.getApplication()).parseData(answer);
        @SuppressWarnings("unchecked")
        Map<String, String> config = (Map<String, String>) result.getData();
        new SharedPrefs(RuntimeEnvironment.getApplication()).putAll(config);
        // init comes after putAll, and the stored values are returned instead of the defaults "0"
        // and "60".
        RemoteConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("1", RemoteConfigManager.getInstance().getConfig("pluginEnabled", "0"));
        assertEquals("30", RemoteConfigManager.getInstance().getConfig("interval", "60"));
    }
}
