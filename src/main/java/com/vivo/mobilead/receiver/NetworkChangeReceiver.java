/*
 * Receiver that reacts to the first broadcast seen while a network is available. It then resumes
 * AdTaskManager's tasks and refreshes its cache, in that order. After that, the instance only logs
 * a warning.
 */
package com.vivo.mobilead.receiver;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdTaskManager;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.NetUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean alreadyHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 85),
                StringDecoder2.decode(new byte[]{}, 89));
        if (alreadyHandled) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 142),
                    StringDecoder2.decode(new byte[]{}, 84));
            return;
        }
        // The network type is read from the holder's context, not the one passed in. A type of 0
        // leaves the flag unset, so a later broadcast can still trigger the work.
        if (NetUtils.getNetworkType(AppContextHolder.getInstance().getContext()) != 0) {
            Logger.info(StringDecoder.decode(new byte[]{}, 206),
                    StringDecoder2.decode(new byte[]{}, 129));
            alreadyHandled = true;
            AdTaskManager.getInstance().resumeTasks();
            AdTaskManager.getInstance().refreshCache();
        }
    }

}
