/*
 * Receives the channel information that was read, as a single string, through onReadResult.
 */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
