/*
 * Reads the channel embedded in the installed APK on a worker thread and reports it to a
 * ChannelInfoCallback. readChannelAsync wraps a ChannelReadTask for the app's own package and
 * queues it with ThreadUtils. doTask finds the APK through the package manager and picks a reader
 * by mode. It answers a non-null callback with the channel or, when reading fails, with an empty
 * string.
 */
package com.vivo.unionsdk.channel;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {

    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nobody to hand a result to, so nothing is read.
            if (null == callback) {
                return;
            }

            try {
                // sourceDir is the path of the installed base APK. An unknown package throws and
                // ends in the catch below with an empty result.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                File sourceFile = new File(info.sourceDir);

                // 通道分版本读取
                int mode = ChannelReaderUtil.getMode(sourceFile, packageName);

                // 1.首先读取通道
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(sourceFile, packageName);

                // 2.根据模式重新读取v1或v2版本通道
                if (mode == 1) {
                    // Mode 1 or 2 replaces the generic result with the v1 or v2 reader's result;
                    // any other mode keeps the generic one.
                    channalInfo = V1ChannelReader.readChannel(sourceFile, packageName);
                } else if (mode == 2) {
                    channalInfo = V2ChannelReader.readChannl(sourceFile, packageName);
                }
                // 过滤一下返回值
                if (!channalInfo.isRight() && LaunchManager.getInstance().isEnabled()) {
                    // 通道不合法
                    if (channalInfo.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 39), channalInfo.mException);
                    } else {
                        LOG.i(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 86));
                    }
                    // An invalid channel is rejected only while LaunchManager is enabled.
                    // Otherwise the code falls through, and the invalid channel's getChannel value
                    // is still delivered.
                    callback.onReadResult("");
                    return;
                }

                String channel = channalInfo.getChannel();

                LOG.i(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 165) + channel);

                callback.onReadResult(channel);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 104), e);
                // Any failure, such as a missing package or an unreadable file, still answers the
                // callback with an empty string. In ChannelInfoManager this lets onReadResult
                // settle the channel.
                callback.onReadResult("");
            }
        }
    }

    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        // The app's own package name is used, so only the calling app's APK is read.
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }
}
