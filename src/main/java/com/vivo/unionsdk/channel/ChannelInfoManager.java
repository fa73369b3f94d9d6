/*
 * Keeps the app's channel string in a process-wide singleton. init takes the channel from
 * ConfigProvider, or reads it from the APK on a worker thread when the stored value is empty, and
 * loadChannel retries through NetChannelReader. Either reader reports back through onReadResult,
 * which stores and persists the channel, sends it to the server and, if listeners are waiting,
 * asks the server whether it matches. Listeners added with addCallback are answered on the main
 * thread and then dropped. channelReady, channelLoading and channelState are shared across these
 * paths, and most methods need the Context that init sets.
 */
package com.vivo.unionsdk.channel;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {


    /**
     * Receives the code built by ChannelInfoRequest (1 matched, 0 not matched, -1 or -2 on
     * failure) together with the channel the server returned.
     */
    public interface ChannelQueryCallback {

        void onQueryResult(int result, String channel);
    }


    private ChannelInfoManager() {

    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    /**
     * True once a channel is settled, either from the cache in init or in onReadResult; while it
     * is true, later read results are ignored and new listeners are served at once.
     */
    private AtomicBoolean channelReady = new AtomicBoolean(false);
    /**
     * Stops loadChannel from starting a second read while one is running; onReadResult clears it.
     */
    private AtomicBoolean channelLoading = new AtomicBoolean(false);
    private Context context;
    private String channel;

    /**
     * 0 means unknown or the last query failed, 1 means matched (persisted, and restored by init),
     * and 2 means not matched.
     */
    private int channelState = 0;

    private String pendingChannel = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A Vector, so each add, get and clear is synchronized on its own.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();


    public String getChannel() {
        return channel;
    }


    /**
     * Starts a read only when no channel is held, init has set a Context and no read is running.
     * It clears channelReady first so that onReadResult will accept the new result.
     */
    public void loadChannel() {
        if (!TextUtils.isEmpty(channel)) {
            // 通道已读取
            return;
        }

        if (null == context) {
            return;
        }

        if (channelLoading.get()) {
            return;
        }

        channelReady.set(false);

        // 尝试重新读取
        channelLoading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();

        // The stored match state is restored together with a cached channel, so addCallback can
        // skip the server query when that state is 1.
        channel = ConfigProvider.getInstance(this.context).getChannel();
        if (TextUtils.isEmpty(channel)) {
            // 通道号为空，尝试重新读取
            ChannelReader.readChannelAsync(this.context, this);
        } else {
            // 缓存有有效通道
            LOG.d(StringDecoder.decode(new byte[]{}, 158),
                    StringDecoder.decode(new byte[]{}, 113));
            channelReady.set(true);
            channelState = ConfigProvider.getInstance(this.context).getChannelState();
        }
    }

    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // When the channel is ready and matched, the answer goes out directly; when it is ready
        // but unconfirmed, the server is asked first; otherwise the listener waits until
        // onReadResult.
        if (channelReady.get()) {
            // 通道已经就绪，检查状态
            if (channelState == 1) {
                // 使用缓存通道直接分发
                dispatchResult(pendingChannel);
            } else {
                queryChannel();
            }

        } else {
            // 直接添加，在通道就绪回调中分发
            LOG.d(StringDecoder.decode(new byte[]{}, 78),
                    StringDecoder.decode(new byte[]{}, 184));
        }
    }

    @Override
    public void onReadResult(String channelInfo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 124) + callbacks.size());
        // Only the first result after init or loadChannel counts; a channel taken from the cache
        // in init also blocks it.
        if (channelReady.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 212),
                    StringDecoder.decode(new byte[]{}, 42));
            return;
        }

        channelReady.set(true);
        channelLoading.set(false);
        // An empty string from a failed read is stored too; queryChannel then answers listeners
        // with an empty channel without asking the server.
        channel = channelInfo;
        ConfigProvider.getInstance(context).setChannel(channelInfo);

        // 发送通道号给服务
        sendChannelInfoToServer();

        // The server is queried only when a listener is waiting; otherwise the match state is left
        // unchanged.
        if (callbacks.size() > 0) {
            queryChannel();
        }
    }


    private void queryChannel() {

        if (TextUtils.isEmpty(channel)) {
            dispatchResult(null);
            return;
        }

        ChannelInfoRequest.requestChannel(context.getPackageName(), channel, new ChannelQueryCallback() {
            @Override
            public void onQueryResult(int result, String needChannel) {
                // Code 1 is persisted so init can restore it; 0 becomes state 2 in memory only;
                // any other code, such as -1 or -2, resets the state to 0 and is reported with the
                // code as its parameter.
                switch (result) {
                    case 1:
                        // 使用缓存通道，并保存状态
                        channelState = 1;
                        ConfigProvider.getInstance(context).setChannelState(channelState);
                        break;
                    case 0:
                        channelState = 2;
                        break;
                    default:
                        channelState = 0;

                        // 需要上报通道信息
                        PayReporter.reportWithParams(context, StringDecoder.decode(new byte[]{}, 200),
                                new String[]{String.valueOf(result)});
                        break;
                }
                dispatchResult(needChannel);
            }
        });

    }

    private void sendChannelInfoToServer() {
        // Nothing is sent when the channel is empty or DynamicClient reports that it is active.
        if (!TextUtils.isEmpty(channel) && !DynamicClient.getInstance().isActive()) {
            final SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);

            String message = StringDecoder.decode(new byte[]{}, 202) + channel;
            LOG.d(StringDecoder.decode(new byte[]{}, 209), message);
        }
    }

    private void dispatchResult(final String channel) {
        // The check runs on the caller's thread, before anything is posted.
        if (callbacks.size() == 0) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String dispatchChannel = null == channel ? "" : channel;

                // When matched, the stored channel replaces the argument, so dispatchResult(null)
                // with state 1 still hands out the cached channel.
                if (channelState == 1) {
                    // 使用缓存的
                    dispatchChannel = getChannel();
                }

                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(dispatchChannel);
                }
                // Each listener is answered only once, because the list is emptied after delivery.
                callbacks.clear();

                String methodName = StringDecoder.decode(new byte[]{}, 62) + dispatchChannel;
                LOG.d(StringDecoder.decode(new byte[]{}, 244), methodName);
            }
        });
    }
}
