/*
 * Completion callback for client init: notifies the callback registered on the manager, if there
 * is one, then stores the init duration on the shared record and logs it.
 */
package com.vivo.unionsdk.client;

import app.text.decode.StringDecoder2;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishCallback implements SdkInitCallback {
    public final ClientReadyCallback outer;
    public final long startTime;
    public InitFinishCallback(ClientReadyCallback outer, long startTime) {
        this.outer = outer;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // Registering a callback is optional; when it is null, no one is notified.
        if (SdkClientManager.getInitCallback(outer.manager) != null) {
            SdkClientManager.getInitCallback(outer.manager).onInitFinished();
        }
        outer.record.initDuration = System.currentTimeMillis() - startTime;
        LOG.d(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 71) + outer.record);
    }
}
