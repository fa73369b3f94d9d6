/*
 * Carries the server's channel check on top of DataResult. Success means the base code is exactly
 * 200, which is separate from whether the channel matched.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResult;

/** The server's check of the app's channel. */
public class ChannelQueryResult extends DataResult {
    private boolean matched;
    private String channel;

    public boolean isSuccess() {
        return getCode() == 200;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
