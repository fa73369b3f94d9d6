/*
 * Keeps one process-wide lifecycle state number, starting at 1, and pushes each change to
 * registered listeners. A ForegroundActivityTracker supplies the current top activity; init
 * registers it with the context and restores saved activities into it. A newly added listener is
 * first brought up to date on the UI thread by replaying the steps that lead to the current state.
 * After that it receives each later change directly on the thread that calls setState.
 */
package com.vivo.unionsdk.account.lifecycle;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.cache.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStateTracker {
   private ForegroundActivityTracker activityStore;
   private List<ActivityStateListener> listeners;
   /**
    * Lifecycle state number; it starts at 1 and changes only through setState.
    */
   private int state;

   public static ActivityStateTracker getInstance() {
      return InstanceHolder.getInstance();
   }

   private ActivityStateTracker() {
      this.state = 1;
      this.listeners = new ArrayList();
      this.activityStore = new ForegroundActivityTracker();
   }

   public void init(Context context, SparseArray<ActivityInfo> activities) {
      this.activityStore.register(context);
      this.activityStore.restoreActivities(activities);
   }

   public Activity getCurrentActivity() {
      return this.activityStore.getTopActivity();
   }

   public int getState() {
      return this.state;
   }

   public void addListener(ActivityStateListener listener) {
      // Duplicates are not added, but re-adding a listener still triggers the replay.
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }
      dispatchStateOnUiThread(listener);
   }

   public void removeListener(ActivityStateListener listener) {
      this.listeners.remove(listener);
   }

   public void setState(int state) {
      // Repeating the current state only logs, so listeners hear each distinct change once.
      if (this.state == state) {
         LOG.d(StringDecoder.decode(new byte[]{}, 204), new StringBuilder(StringDecoder2.decode(new byte[]{}, 159)).append(state).toString());
         return;
      }
      this.state = state;
      LOG.d(StringDecoder.decode(new byte[]{}, 29), new StringBuilder(StringDecoder2.decode(new byte[]{}, 35)).append(state).toString());
      // Iterates a copy so a listener can add or remove listeners during its callback without a
      // ConcurrentModificationException.
      Iterator<ActivityStateListener> it = new ArrayList(this.listeners).iterator();
      while (it.hasNext()) {
         it.next().setState(state);
      }
   }

   // Replays the state steps up to the current state to a newly added listener.
   private void dispatchStateOnUiThread(final ActivityStateListener listener) {
      // Captures the state at add time. A setState that happens before the UI task runs can reach
      // the listener ahead of this older replay.
      final int i = this.state;
      ThreadUtils.runOnUiThread(new SafetyTask() {
         @Override
         public void doTask() {
            listener.setState(1);
            int i2 = i;
            // Example: state 5 replays 1, 2, 3; state 4 replays 1 through 4; state 6 replays 1, 2;
            // any other value replays only 1.
            if (i2 == 2 || i2 == 6) {
               listener.setState(2);
            }
            int i3 = i;
            if (i3 == 3 || i3 == 5) {
               listener.setState(2);
               listener.setState(3);
            }
            if (i == 4) {
               listener.setState(2);
               listener.setState(3);
               listener.setState(4);
            }
         }
      });
   }

   /**
    * The holder class is initialised on the first getInstance, and JVM class initialisation yields
    * exactly one instance without explicit locking.
    */
   public static class InstanceHolder {
      private static final ActivityStateTracker instance = new ActivityStateTracker();

      public static ActivityStateTracker getInstance() {
         return instance;
      }
   }
}
