/*
 * Gives read-only access to counters and flags kept in MmkvStore, plus thin pass-throughs. These
 * hand callbacks, allowed-event lists and events to the EventManager singleton. Each getter puts a
 * fixed decoded prefix before the caller's key before the lookup.
 */
package ads.sdk.core;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsFacade {
    public static StatsFacade instance;
    public static StatsFacade getInstance(){
        if(instance==null){
            instance = new StatsFacade();
        }
        return instance;
    }
    // 获取 int 类型统计数据
    public int getIntStat(String key) {
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{},12) + key, 0);
    }

    public long getLongStat(String key) {
        // Defaults to -1 rather than 0, so an absent value can be told apart from a stored zero.
        return MmkvStore.getLong(StringDecoder.decode(new byte[]{},167) + key, -1L);
    }

    public int getIntCounter(String type) {
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{},165) + type, 0);
    }

    public void setCallback(Callback2 callback){
        EventManager.getInstance().setListener(callback);
    }

    /**
     * Implemented by callers to receive the events that EventManager.trackEvent forwards.
     */
    public interface Callback2 {
        void onEvent(String name, HashMap<String, String> data);
    }

    public void setAllowedEvents(ArrayList<String> events){
        EventManager.getInstance().setAllowedEvents(events);
    }

    public void trackEvent(String name, HashMap<String, String> event) {
        EventManager.getInstance().trackEvent(name,event);
    }

    // 检查是否启用某个功能
    public boolean isFlagSet(String flagName) {
        // Returns false when the flag was never stored.
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{},142) + flagName, false);
    }
}
