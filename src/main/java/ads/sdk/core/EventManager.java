/*
 * Counts tracked events in MmkvStore and can forward them to one registered listener. trackEvent
 * first filters on a single fixed event name and drops null maps. It then bumps a per-key counter,
 * then a per-event counter that counts only entries carrying a usable order value. Last, it calls
 * the listener if the name is in the allowed list. The listener and the allowed list start as null
 * and are set separately, so nothing is forwarded until both are set.
 */
package ads.sdk.core;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import app.util.MmkvStore;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventManager {
    public StatsFacade.Callback2 listener;
    public ArrayList<String> allowedEvents;
    public static EventManager instance;
    /**
     * Created lazily on the first call, with no locking.
     */
    public static EventManager getInstance(){
        if(instance==null){
            instance = new EventManager();
        }
        return instance;
    }

    public void setListener(StatsFacade.Callback2 listener) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{},223),StringDecoder2.decode(new byte[]{},62)+listener);
        // A null listener is ignored rather than clearing the current one, so once set a listener
        // cannot be removed.
        if(listener==null)return;
        this.listener = listener;
    }

    public void trackEvent(String name, HashMap<String, String> event) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},170),StringDecoder2.decode(new byte[]{},92)+name+StringDecoder2.decode(new byte[]{},74)+event);
        if(!StringDecoder.decode(new byte[]{},217).equals(name))return;
        if(event==null)return;
        countEventKey(event);
        countEvent(event);
        if(allowedEvents!=null && allowedEvents.contains(name)){
            if(listener!=null)listener.onEvent(name,event);
        }
    }
    public final void countEvent(HashMap<String, String> event) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},101),StringDecoder.decode(new byte[]{},241)+event);
        String eventName = event.get(StringDecoder2.decode(new byte[]{},81));
        String order_id = event.get(StringDecoder2.decode(new byte[]{},0));
        // Counting is skipped when the order value is null, empty or equal to one fixed decoded
        // value.
        if (!TextUtils.isEmpty(order_id) && !StringDecoder.decode(new byte[]{},208).equals(order_id)) {
            // A null event name is concatenated as the text "null", so all such events share one
            // counter.
            int event_count = MmkvStore.getInt(StringDecoder.decode(new byte[]{},92)+eventName, 0);
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{},210)+eventName, event_count + 1);
        }
    }
    public final void countEventKey(HashMap<String, String> event) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},238),StringDecoder.decode(new byte[]{},146)+event);
        String eventKey = event.get(StringDecoder2.decode(new byte[]{},68));
        // A missing key field likewise gives a counter key ending in the text "null".
        int count = MmkvStore.getInt(StringDecoder2.decode(new byte[]{},199)+eventKey, 0);
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{},243)+eventKey, count + 1);
    }
    public void setAllowedEvents(ArrayList<String> events) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},238),StringDecoder2.decode(new byte[]{},135)+events);
        // Null or empty lists are ignored, so the previous list stays in force.
        if(events!=null && events.size()>0){
            this.allowedEvents = events;
        }
    }

}
