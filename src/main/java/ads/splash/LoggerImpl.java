package ads.splash;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import app.util.PrefsStore;
import sdk.core.base.component.registry.service.AdDisplayController;

import com.sdk.SdkApi;

import java.util.List;
import java.util.Map;

/**
 * The ad layer's display controller (com.obvara.ModuleRegistry's AdDisplayController), behind
 * SdkApi.dispatchWithConfig: a key may show when the ad layer has its ads and allows it; its ads
 * then take the game's config (a JSON object of request values) and are shown as dispatch shows them.
 */
public class LoggerImpl implements AdDisplayController {
    @Override
    public boolean checkKey(String key) {
        return !AdManager.getManager().parseAdInfos(key).isEmpty() && AdManager.getManager().isEnabled(key);
    }

    @Override
    public boolean apply(boolean enabled, String key, String config) {
        if (!enabled) {
            return false;
        }
        List<AdRequest> requests = AdManager.getManager().parseAdInfos(key);
        for (Map.Entry<String, String> value : PrefsStore.parseStringMap(config).entrySet()) {
            for (AdRequest request : requests) {
                request.setParam(value.getKey(), value.getValue());
            }
        }
        SdkApi.dispatch(key);
        return true;
    }
}
