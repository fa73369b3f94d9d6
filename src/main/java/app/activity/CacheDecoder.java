package app.activity;

import java.util.HashMap;

/** Holds what the last deeplink into the game's main Activity carried (LifecycleHelper fills it). */
public class CacheDecoder {
    private static final CacheDecoder instance = new CacheDecoder();

    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;

    public static CacheDecoder getInstance() {
        return instance;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }

    /** 1 when the pending ad is to stay hidden. */
    public int getHideAdFlag() {
        return hideAdFlag;
    }
}
