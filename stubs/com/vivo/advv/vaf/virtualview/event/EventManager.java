// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** Hands template events (type 0: click) to the processors registered for their type. */
public class EventManager {
    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        List<IEventProcessor> list = processors.get(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            handled |= list.get(i).process(data);
        }
        return handled;
    }
}
