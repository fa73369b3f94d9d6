// Stand-in for the vendor's channel-reader library: reads the installed APK's channel again and hands it back.
package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class NetChannelReader {

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        try {
            File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
            callback.onReadResult(info.isRight() ? info.getChannel() : "");
        } catch (PackageManager.NameNotFoundException e) {
            callback.onReadResult("");
        }
    }
}
