/*
 * Buffers reflective calls until an SDK client exists, then replays them on the UI thread. init
 * stores the client, posts its initSdk call to the UI thread and starts draining; enqueue adds a
 * task and also tries to drain. Each drain step runs at most one task and then posts the next
 * step. Queued tasks therefore run in FIFO order, after the initSdk call that init posted.
 */
package com.vivo.unionsdk.invoke;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {
    private ISdkClient sdkClient;
    /**
     * Holds at most 100 pending tasks; offer returns false when the queue is full, so a further
     * task is dropped without notice.
     */
    private ArrayBlockingQueue<ReflectiveTask> taskQueue = new ArrayBlockingQueue(100);

    public SdkInitQueue() {
    }

    public void init(final ISdkClient sdkClient, final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        // The client must be stored before processQueue runs, because draining does nothing while
        // sdkClient is null.
        this.sdkClient = sdkClient;
        this.initSdkOnUiThread(context, appId, params, sdkCallback, initCallback);
        this.processQueue();
    }

    private void initSdkOnUiThread(final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            public void doTask() {
                try {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 114));
                    SdkInitQueue.this.sdkClient.initSdk(context, appId, params, sdkCallback, initCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 129));
                    SdkClientManager.getInstance().getProxyClient().onCrash(e);
                }

            }
        });
    }

    public void enqueue(ReflectiveTask reflectiveTask) {
        this.taskQueue.offer(reflectiveTask);
        this.processQueue();
    }

    private void processQueue() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 242));
        // Before init, sdkClient is null, so enqueued tasks stay buffered; an empty queue ends the
        // chain of posted drain steps.
        if (!this.taskQueue.isEmpty() && this.sdkClient != null) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 31));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                public void doTask() {
                    // Checked again because init and enqueue can each start a chain, and another
                    // step may have emptied the queue between posting and running.
                    if (!SdkInitQueue.this.taskQueue.isEmpty()) {
                        SdkInitQueue.this.taskQueue.poll().invoke(SdkInitQueue.this.sdkClient);
                    }

                    // Re-posts instead of looping, so each UI message runs one task and other UI
                    // work can run in between.
                    SdkInitQueue.this.processQueue();
                }
            });
        }

    }
}
