/*
 * Queues session event names and hands them to one SessionEventListener once init has run and a
 * listener is set. Until both hold, every event waits in order in the pending list. init,
 * setEventData and event all end by calling flush, so whichever of the two conditions is met last
 * releases the queue.
 */
package ads.sdk.core.tracker;

import app.remote.config2.SessionEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes the session events of {@link ads.sdk.core.SessionTrackerImpl} to the registered listener.
 * Events that come before {@link #init} or before a listener is set wait and are passed on then.
 */
public final class TrackerDispatcher {
    private static final TrackerDispatcher instance = new TrackerDispatcher();

    /**
     * Also the lock that guards ready and eventData.
     */
    private final List<String> pending = new ArrayList<>();
    private SessionEventListener eventData;
    private boolean ready;

    private TrackerDispatcher() {
    }

    public static TrackerDispatcher getInstance() {
        return instance;
    }

    public void init() {
        synchronized (pending) {
            ready = true;
        }
        flush();
    }

    public void setEventData(SessionEventListener eventData) {
        synchronized (pending) {
            this.eventData = eventData;
        }
        flush();
    }

    public void event(String eventName, HashMap<String, String> params) {
        synchronized (pending) {
            pending.add(eventName);
        }
        flush();
    }

    private void flush() {
        List<String> events;
        SessionEventListener listener;
        synchronized (pending) {
            if (!ready || eventData == null || pending.isEmpty()) {
                return;
            }
            // The batch is copied and cleared under the lock, and the listener is called outside
            // it, so no lock is held while listener code runs.
            events = new ArrayList<>(pending);
            pending.clear();
            listener = eventData;
        }
        for (String event : events) {
            listener.onEvent(event);
        }
    }
}
