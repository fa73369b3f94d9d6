/*
 * Holds a message type and an event key. A message is built either directly, as for the lower-type
 * messages replayed on foreground, or from intent extras. A missing type extra defaults to 0 and a
 * missing key extra leaves the key null.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Intent;

/**
 * 广播消息类
 */
public class BroadcastMessage {
    // 广播的指令类型
    public int type;
    // 广播事件的key
    public String key;

    public BroadcastMessage(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public BroadcastMessage(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 135), 0);
            key = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 18));
        }
    }
}
