package app.sdk.pay.manager;

import app.sdk.pay.callback.OrderResultListener;
import app.sdk.pay.model.OrderQueryResult;
import app.sdk.pay.model.OrderRecord;
import app.sdk.pay.model.PayResultStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The paid orders of this run, by store name and trade number. A saved order counts as paid: its
 * listeners hear of it with the trade number as the order id, and then remove it once reported.
 */
public class OrderStore {
    private static OrderStore instance;

    public final Map<String, String> values = new HashMap<>();
    public final Map<String, Map<String, OrderRecord>> records = new HashMap<>();
    public final CopyOnWriteArrayList<OrderResultListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized OrderStore getInstance() {
        if (instance == null) {
            instance = new OrderStore();
        }
        return instance;
    }

    public synchronized void saveValue(String key, String value) {
        values.put(key, value);
    }

    /** Removes the value of the key when it is the given one. */
    public synchronized void removeValue(String key, String value) {
        if (value != null && value.equals(values.get(key))) {
            values.remove(key);
        }
    }

    public void saveRecord(String key, OrderRecord record) {
        synchronized (this) {
            Map<String, OrderRecord> store = records.get(key);
            if (store == null) {
                store = new HashMap<>();
                records.put(key, store);
            }
            store.put(record.getTransNo(), record);
        }
        for (OrderResultListener listener : listeners) {
            listener.onResult(new PayResultStatus(true), new OrderQueryResult(record.getTransNo()));
        }
    }

    public synchronized OrderRecord findRecord(String key, String transNo) {
        Map<String, OrderRecord> store = records.get(key);
        return store == null ? null : store.get(transNo);
    }

    public synchronized void removeRecord(String key, String transNo) {
        Map<String, OrderRecord> store = records.get(key);
        if (store != null) {
            store.remove(transNo);
        }
    }

    public void addListener(OrderResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
