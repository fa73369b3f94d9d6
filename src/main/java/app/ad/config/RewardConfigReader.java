/*
 * Reads one integer count from the raw JSON source of the shared remote config. It returns 0 when
 * there is no config, the source is empty, the key is missing, or parsing throws.
 */
package app.ad.config;

import app.config.xml.RemoteConfig;
import app.init.SdkManager;
import app.util.LogUtils;
import app.text.decode.StringDecoder;

import android.text.TextUtils;

import org.json.JSONObject;

public class RewardConfigReader {
    public static int getRewardCount() {
        int rewardCount = 0;
        RemoteConfig remoteConfig = SdkManager.getShared().getConfigData();
        if (remoteConfig != null) {
            String jsonStr = remoteConfig.getSource();
            // Logs the whole raw config source before parsing.
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 221),
                    StringDecoder.decode(new byte[]{}, 130) + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // optInt gives 0 when the key is absent or its value cannot be read as a
                    // number.
                    rewardCount = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 88));
                    LogUtils.logWarn(
                            StringDecoder.decode(new byte[]{}, 169),
                            StringDecoder.decode(new byte[]{}, 148) + rewardCount);

                } catch (Exception e) {

                    // A parse failure leaves rewardCount at 0 instead of throwing.
                    e.printStackTrace();
                }

            }
        }

        return rewardCount;
    }
}
