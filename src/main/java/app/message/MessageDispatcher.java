/*
 * Acts as one process-wide Handler on the main looper that fans each incoming Message out to the
 * Listener objects held in its public Vector, and logs instead when none are held. SingletonHolder
 * creates the instance the first time it is accessed.
 */
package app.message;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<Listener> listeners = new Vector<>();

    public interface Listener {
        void onMessage(Message message);
    }

    public static MessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // posted the message.
        super(Looper.getMainLooper());
        String who = TAG;
        String log = StringDecoder.decode(new byte[0], 152);
        Log.e(who, log);
    }

    public synchronized int listenerCount() {
        return this.listeners.size();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The count is read under the instance lock, but the listeners can change before
        // notifyListeners takes its snapshot.
        int count = listenerCount();
        if (count > 0) {
            notifyListeners(message);
        } else {
            String who = TAG;
            String log = StringDecoder2.decode(new byte[0], 253);
            Log.e(who, log);
        }
    }

    public final void notifyListeners(Message message) {
        // Dispatch over a snapshot, last registered listener first
        Object[] snapshot = this.listeners.toArray();
        // Iterating over the copied array lets a listener remove itself from the Vector during its
        // callback without skipping or repeating any other listener.
        for (int i = snapshot.length - 1; i >= 0; i--) {
            Listener l = (Listener) snapshot[i];
            l.onMessage(message);
        }
    }

    public static class SingletonHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
