/*
 * Reads a snapshot of battery-related integer extras from a sticky broadcast and returns them in a
 * map keyed by decoded names, giving an empty map when no context or intent is available.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.mobilead.manager.AppContextHolder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class BatteryInfo {
    public static Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> info = new HashMap<>();
        Context context = AppContextHolder.getInstance().getContext();
        // Without an application context nothing can be queried, so callers get an empty, non-null
        // map.
        if (context == null) return info;
        try {
            // With a null receiver, registerReceiver registers nothing and only returns the latest
            // sticky intent matching the filter, or null if none has been sent.
            Intent intent = context.registerReceiver(null,
                    new IntentFilter(StringDecoder2.decode(new byte[]{}, 246)));
            if (null != intent) {
                int health = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 131), 0);
                int plugged = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 114), 0);
                // The other extras default to 0, but this one falls back to 100 when it is absent.
                int scale = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 79), 100);
                int status = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 62), 0);
                int voltage = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 154), 0);
                info.put(StringDecoder.decode(new byte[]{}, 248), health);
                info.put(StringDecoder2.decode(new byte[]{}, 208), plugged);
                info.put(StringDecoder.decode(new byte[]{}, 106), scale);
                info.put(StringDecoder2.decode(new byte[]{}, 8), status);
                info.put(StringDecoder2.decode(new byte[]{}, 31), voltage);
            }
        } catch (Exception e) {
            //Ignore
        }
        return info;
    }
}
