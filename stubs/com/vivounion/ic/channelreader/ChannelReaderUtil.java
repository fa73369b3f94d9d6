// Stand-in for the vendor's channel-reader library: picks the scheme an APK carries its channel in (1: zip comment).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {

    public static int getMode(File apk, String packageName) {
        return readChannel(apk, packageName).isRight() ? 1 : 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
