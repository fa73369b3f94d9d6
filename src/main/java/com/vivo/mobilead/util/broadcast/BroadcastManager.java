/*
 * A process-wide singleton that spreads one broadcast action out to listeners grouped by event
 * key. Callers add listeners for a key and then call register(key), which sets up one
 * ActionReceiver on the app context and one ActivityMonitor foreground listener. Each incoming
 * intent becomes a BroadcastMessage and is delivered to the listeners whose key matches. While the
 * app is in the background, the latest message per key is held in pendingMessages and replayed on
 * foreground, with the lower types sent first. Removing the last listener, by key or one at a
 * time, calls release, which unregisters the receiver, clears both maps and drops the singleton.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.monitor.ActivityMonitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广播管理类：使用完后要调用BroadcastManager#removeListener()移除监听者
 */
public class BroadcastManager {
    // 广播消息监听，按事件key持有各自的监听者
    private Map<String, List<BroadcastListener>> listeners = new ConcurrentHashMap<>();
    // 单例对象
    private static volatile BroadcastManager instance;
    // 广播接收器
    private ActionReceiver receiver;
    // 注册次数
    private final AtomicInteger registerCount = new AtomicInteger(0);
    // 应用在后台时挂起的待处理事件，切换到前台后统一处理
    private Map<String, BroadcastMessage> pendingMessages;

    private BroadcastManager() {

    }

    /**
     * Double-checked locking on a volatile field builds only one instance even under concurrent
     * first calls. Because release() nulls the field, a later call creates a fresh manager with
     * empty maps.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有广播监听
     */
    public boolean hasListener(String key, BroadcastListener listener) {
        // Listeners are matched by identity (==), not equals, so an equal but distinct listener
        // object returns false.
        if (TextUtils.isEmpty(key) || listener == null || listeners == null) {
            return false;
        }
        List<BroadcastListener> broadcastListeners = listeners.get(key);
        if (broadcastListeners != null && broadcastListeners.size() > 0) {
            for (BroadcastListener broadcastListener : broadcastListeners) {
                if (broadcastListener == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加广播监听
     */
    public void addListener(String key, BroadcastListener listener) {

        // An empty key or a null listener is ignored without any error.
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }

        if (listeners != null) {
            // 添加一个新的监听器
            if (!listeners.containsKey(key)) {
                // A CopyOnWriteArrayList lets the dispatch loops iterate while listeners are added
                // or removed without a ConcurrentModificationException.
                List<BroadcastListener> needListeners = new CopyOnWriteArrayList<>();
                needListeners.add(listener);
                listeners.put(key, needListeners);
            } else {
                // 给已有的监听器对象添加一个相同的监听器
                List<BroadcastListener> needListeners = listeners.get(key);
                if (needListeners != null) {
                    // Duplicates are not filtered: the same listener added twice under one key
                    // receives each message twice. Use hasListener to check first.
                    needListeners.add(listener);
                }
            }
        }
    }

    /**
     * 根据事件key删除监听器
     */
    public void removeListeners(String key) {
        if (TextUtils.isEmpty(key) || listeners == null) {
            return;
        }

        // This drops every listener of the key at once. release runs only when that leaves the map
        // with no keys.
        if (listeners.containsKey(key)) {
            listeners.remove(key);
            // 监听器个数为0，默认所有的监听器都已删除，释放广播资源
            if (listeners.size() == 0) {
                release();
            }
        }
    }

    /**
     * 删除单个监听器
     */
    public void removeListener(BroadcastListener listener) {
        if (listener != null && listeners != null) {
            if (listeners.size() > 0) {
                for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                    if (entry != null) {
                        List<BroadcastListener> needListeners = entry.getValue();
                        // A listener registered under several keys is removed from each of them.
                        // List.remove deletes one occurrence per key, so a listener added twice to
                        // a key stays there once.
                        if (needListeners != null && needListeners.size() > 0 && needListeners.contains(listener)) {
                            needListeners.remove(listener);
                            if (needListeners.size() == 0) {
                                // Emptied lists are removed from the map so that its size counts
                                // only keys that still have listeners, and that size is what
                                // triggers release.
                                listeners.remove(entry.getKey());
                                // 监听器个数为0，默认所有的监听器都已删除，释放广播资源
                                if (listeners.size() == 0) {
                                    release();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册广播，仅当该key已有监听器时才注册
     */
    public void register(String key) {
        if (TextUtils.isEmpty(key) || listeners == null) {
            return;
        }

        // Nothing happens for a key that has no listeners yet, so listeners must be added before
        // register is called.
        if (listeners.containsKey(key)) {
            registerReceiver3();
        }
    }

    /**
     * 注册广播操作
     */
    private void registerReceiver3() {
        // registerCount works as a 0/1 flag. Once it is 1, later register calls return here, so
        // the receiver and the foreground listener are set up once until release brings the count
        // back to 0.
        if (registerCount.get() == 1) {
            return;
        }
        registerCount.incrementAndGet();

        IntentFilter filter = new IntentFilter();
        // The filter holds a single decoded action. onReceive checks the incoming action again
        // against a decoded string.
        filter.addAction(StringDecoder.decode(new byte[]{}, 47));
        if (receiver == null) {
            // The receiver is created lazily and kept for the life of this manager instance. Its
            // callback finds the listener list whose key equals the message key.
            receiver = new ActionReceiver(new BroadcastListener() {
                @Override
                public void onMessage(BroadcastMessage message) {
                    // 移除监听器后，不再处理广播信息
                    if (listeners == null) {
                        return;
                    }
                    if (message == null || TextUtils.isEmpty(message.getKey())) {
                        return;
                    }

                    for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                        if (entry != null) {
                            String key = message.getKey();
                            if (key.equals(entry.getKey())) {
                                // 应用在后台期间，事件消息只缓存，不处理，等待切换到前台时才会处理消息
                                if (ActivityMonitor.getInstance().isBackground()) {
                                    if (pendingMessages == null) {
                                        pendingMessages = new ConcurrentHashMap<>();
                                    }
                                    pendingMessages.put(message.getKey(), message);
                                    continue;
                                }

                                // 应用在前台，就可以立即处理消息
                                if (entry.getValue() != null && entry.getValue().size() > 0) {
                                    for (BroadcastListener chainId : entry.getValue()) {
                                        if (chainId != null) {
                                            chainId.onMessage(message);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // The count was already raised above, so with no context the receiver stays unregistered
        // and later register calls still return early until release resets the count.
        if (AppContextHolder.getInstance().getContext() != null) {
            // On API 33 and above the receiver is registered as not exported to other apps. Older
            // releases use the two-argument overload, which has no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContextHolder.getInstance().getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppContextHolder.getInstance().getContext().registerReceiver(receiver, filter);
            }
        }

        // 监听切换到前台，在前台事件才会被执行
        ActivityMonitor.getInstance().setStateListener(new ActivityMonitor.StateListener() {
            @Override
            public void onForeground() {
                // 处理在后台期间挂起的事件消息
                if (pendingMessages == null) {
                    return;
                }
                for (Map.Entry<String, BroadcastMessage> pending : pendingMessages.entrySet()) {
                    if (pending != null) {
                        String key = pending.getKey();
                        if (!TextUtils.isEmpty(key) && listeners != null) {
                            if (listeners.get(pending.getKey()) != null && listeners.get(pending.getKey()).size() > 0) {
                                for (BroadcastListener listener : listeners.get(pending.getKey())) {
                                    BroadcastMessage pendingMessage = pending.getValue();
                                    String pendingKey = pending.getKey();
                                    if (listener != null && pendingMessage != null && !TextUtils.isEmpty(pendingKey)) {
                                        // 按消息类型先补发之前类型的消息，再回调挂起的消息
                                        int type = pendingMessage.getType();
                                        // For example, a held type 3 message for key K reaches
                                        // each listener as a new type 1, then a new type 2, then
                                        // the original type 3. A held type 2 gives 1 then 2. Types
                                        // outside 1 to 3 are discarded without any callback.
                                        switch (type) {
                                            case 1:
                                                listener.onMessage(pendingMessage);
                                                break;
                                            case 2:
                                                listener.onMessage(new BroadcastMessage(1, pendingMessage.getKey()));
                                                listener.onMessage(pendingMessage);
                                                break;
                                            case 3:
                                                listener.onMessage(new BroadcastMessage(1, pendingMessage.getKey()));
                                                listener.onMessage(new BroadcastMessage(2, pendingMessage.getKey()));
                                                listener.onMessage(pendingMessage);
                                                break;
                                            default:
                                                break;
                                        }
                                        // 执行完，移除对应的挂起消息
                                        if (pendingMessages != null) {
                                            // The removal sits inside the per-listener loop, so it
                                            // happens once the first listener has been served. A
                                            // held message whose key has no listeners stays in the
                                            // map until release clears it.
                                            pendingMessages.remove(pendingKey);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * 释放资源，注意所有监听器都要移除
     */
    private void release() {
        // The teardown runs only while the receiver is counted as registered. The decrement
        // returns the count to 0 so that a later register can set everything up again.
        if (registerCount.get() == 0) {
            return;
        }

        registerCount.decrementAndGet();
        if (receiver != null && AppContextHolder.getInstance().getContext() != null) {
            AppContextHolder.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        // After this, getInstance builds a new manager. Code that still holds this object keeps
        // using the cleared one.
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Turns intents carrying the expected action into a BroadcastMessage and hands each one to the
     * single callback given at construction. Null intents and other actions are ignored.
     */
    public static class ActionReceiver extends BroadcastReceiver {

        // 广播回调监听
        private BroadcastListener listener;

        public ActionReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // The decoded constant is on the left of equals, so a null action simply fails the
            // check.
            if (StringDecoder2.decode(new byte[]{}, 250).equals(action) && listener != null) {
                BroadcastMessage message = new BroadcastMessage(intent);
                listener.onMessage(message);
            }
        }
    }
}
