/*
 * Forwards each content change notification to a listener, passing the id and key given at
 * construction, and logs an error when no listener is set.
 */
package app.identifier.observer;

import app.text.decode.StringDecoder;

import android.database.ContentObserver;
import android.util.Log;

public class SettingChangeObserver extends ContentObserver {
   public ChangeListener listener;
   public String key;
   public int id;

   public SettingChangeObserver(ChangeListener listener, int id, String key) {
      // With no Handler, onChange is called directly instead of being posted to a looper.
      super(null);
      this.listener = listener;
      this.id = id;
      this.key = key;
   }

   public void onChange(boolean selfChange) {
      if (this.listener != null) {
         this.listener.onSettingChanged(this.id, this.key);
      } else {
         Log.e(StringDecoder.decode(new byte[0], 136), StringDecoder.decode(new byte[0], 150));
      }

   }
}
