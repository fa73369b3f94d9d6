// Stand-in for the vendor's channel-reader library: the channel read from an APK, or why it could not be read.
package com.vivounion.ic.channelunit.item;

import android.text.TextUtils;

public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && !TextUtils.isEmpty(channel);
    }

    public String getChannel() {
        return channel;
    }
}
