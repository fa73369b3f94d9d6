/*
 * Runs under WorkManager and downloads a URL into a file, continuing from whatever a previous run
 * left in that file. startWork hands a completer to runDownload, which reads the input data and
 * calls startHttpDownload. That method takes the existing file's length as the offset, sends an
 * asynchronous OkHttp request carrying that offset, and writes the body from that offset onward.
 * While it writes, it posts DownloadProgress events on EventBus and updates the notification. The
 * fields hold the state shared by the request callback and onStopped: the open file, the offset,
 * the last reported percent and the call that onStopped cancels.
 */
package app.download.worker;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.notify.NotificationHelper;
import app.util.FileOpener;
import app.util.LogUtils;
import app.util.PrefsStore;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 支持断点续传下载任务
 */
public class DownloadWorker extends ListenableWorker {
    /**
     * Stays null until a partial file is opened or a response arrives; it is closed in the finally
     * block after the transfer.
     */
    public RandomAccessFile outputFile;

    /**
     * Holds the resume offset, which is the length of the partial file, or 0 if there is none or
     * the server answers 200.
     */
    public long downloadedBytes;
    /**
     * 百分比
     */
    public int progressStep;

    /**
     * Created fresh for each download; the Call in activeCall comes from it.
     */
    public OkHttpClient httpClient;

    public Call activeCall;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future completes only when startHttpDownload calls the adapter callback, so the work
        // stays running until the body is fully written or the transfer fails.
        return CallbackToFutureAdapter.getFuture(completer -> runDownload(completer));
    }

    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        // Turns the OkHttp outcome into the worker result: a failure sets the exception and
        // onResponse sets success. startHttpDownload invokes these only after its own handling is
        // finished.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };
        Data inputData = getInputData();
        String downloadUrl = inputData.getString(StringDecoder.decode(new byte[]{}, 13));
        String savePath = inputData.getString(StringDecoder2.decode(new byte[]{}, 150));
        boolean showNotification = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 255), false);
        int notificationId = inputData.getInt(StringDecoder.decode(new byte[]{}, 6), 1);
        int pendingIntentFlag = inputData.getInt(StringDecoder2.decode(new byte[]{}, 24), 1);
        // Defaults to -1 when no id was supplied.
        long downloadId = inputData.getLong(StringDecoder2.decode(new byte[]{}, 206), -1);
        boolean canOpen = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 83), true);
        String subTitle = inputData.getString(StringDecoder.decode(new byte[]{}, 124));
        String fileName = inputData.getString(StringDecoder.decode(new byte[]{}, 155));
        startHttpDownload(downloadUrl, savePath, downloadId, subTitle, fileName, showNotification, canOpen, notificationId, pendingIntentFlag, callback);
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return callback;
    }

    /**
     * 发送进度的方法
     */
    public void postProgress(DownloadProgress callback) {
        // Events go to subscribers of the default bus; progress events are posted from OkHttp's
        // callback thread.
        EventBus.getDefault().post(callback);
    }

    /**
     * 下载文件的具体方法
     */
    public void startHttpDownload(String downloadUrl, String savePath, long downloadId, String subTitle, String fileName, boolean showNotification, boolean canOpen, int notificationId, int pendingIntentFlag, Callback callback) {
        // 检查是否存在未下载完成的文件
        File downloadingFile = new File(savePath + StringDecoder2.decode(new byte[]{}, 93));
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 71) + downloadingFile.getPath());
        // An existing regular file is a partial download, and its length becomes the offset. An
        // open or read failure is reported with a null Call.
        if (downloadingFile.exists() && !downloadingFile.isDirectory()) {
            try {
                outputFile = new RandomAccessFile(downloadingFile, StringDecoder.decode(new byte[]{}, 174));
                downloadedBytes = outputFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            // With no partial file, outputFile stays null here and is opened once a response
            // arrives.
            downloadedBytes = 0; // 初始化断点位置为0
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 164) + downloadedBytes);
        httpClient = new OkHttpClient();
        // The header value embeds downloadedBytes, so a resumed request asks for data starting
        // after the bytes already on disk.
        Request request = new Request.Builder().url(downloadUrl).header(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 244) + downloadedBytes + StringDecoder2.decode(new byte[]{}, 249)).build();
        // Stored so onStopped can cancel it; enqueue runs the callback on OkHttp's thread, not on
        // the worker's.
        activeCall = httpClient.newCall(request);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure event puts the id cast to int in the percent slot and the exception
                // text in the message.
                postProgress(new DownloadProgress(downloadId, 3, (int) downloadId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 90) + response.code());
                // A 200 carries the whole file, so the offset is reset and writing starts from
                // byte 0, overwriting the partial data.
                if (response.code() == 200) {
                    downloadedBytes = 0; // 服务器不支持断点续传, 返回整个文件
                }
                // Only 206 and 200 lead to writing; any other code is turned into an IOException
                // in the else branch.
                if (response.code() == 206 || response.code() == 200) {
                    InputStream inputStream = null;
                    byte[] buffer = new byte[2048];
                    int readLen;
                    try {
                        // OkHttp returns -1 here when the length is unknown.
                        long total = response.body().contentLength();
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 34) + total);
                        showNotification(showNotification, subTitle, fileName, notificationId, pendingIntentFlag, downloadUrl);
                        // Posts the state-0 start event with percent 0 before any bytes are read.
                        postProgress(new DownloadProgress(downloadId, 0, 0, (int) (1.0f * total / total * 100)));
                        inputStream = response.body().byteStream();

                        // 打开文件时进行追加写入
                        if (outputFile == null) {
                            // Opened only when no partial file was opened earlier.
                            outputFile = new RandomAccessFile(downloadingFile, StringDecoder2.decode(new byte[]{}, 160));
                        }

                        //断点分段写入
                        long sum = downloadedBytes;
                        // Progress is measured over the whole file, not just this response. For
                        // example, with 400 bytes on disk and 600 remaining, the total is 1000;
                        // after 100 more bytes, sum is 500 and the progress is 50.
                        long totalWriter = total + downloadedBytes;
                        // Positions writes right after the existing bytes, or at 0 after a 200
                        // reset.
                        outputFile.seek(downloadedBytes);
                        while ((readLen = inputStream.read(buffer)) != -1) {
                            sum += readLen;
                            outputFile.write(buffer, 0, readLen);
                            int progress = (int) (sum * 1.0f / totalWriter * 100);
                            // progressStep starts at 0 for each worker instance. Events and
                            // notification updates happen only when the integer percent rises,
                            // which gives at most one per percent.
                            if (progress > progressStep) {
                                progressStep = progress;
                                // After the writes, the file pointer equals the number of bytes
                                // now in the file.
                                long pointer = outputFile.getFilePointer();
                                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 132) + progressStep);
                                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 205) + pointer);
                                updateNotificationProgress(progress, downloadUrl, showNotification);
                                postProgress(new DownloadProgress(downloadId, 1, progressStep, pointer));
                            }
                        }
                        // Reached at end of stream. Completion handling runs first, then the
                        // state-2 event with the path, and finally success on the completer.
                        completeFile(downloadingFile.getPath(), downloadUrl, showNotification, canOpen);
                        postProgress(new DownloadProgress(downloadId, 2, downloadingFile.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postProgress(new DownloadProgress(downloadId, 3, (int) downloadId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Both streams are closed whatever the outcome; errors while closing are
                        // ignored.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                } else {
                    // The body is only logged when present; the failure message is the HTTP reason
                    // phrase.
                    ResponseBody body = response.body();
                    if (body != null) {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 35) + body.toString());
                    }
                    IOException e = new IOException(response.message());
                    postProgress(new DownloadProgress(downloadId, 3, (int) downloadId, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }

    /**
     * 下载完成工作
     */
    public final void completeFile(String filePath, String url, boolean showNotification, boolean canOpen) {
        // The path is the file that was written, savePath plus the decoded suffix.
        File file = new File(filePath);
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).completeDownload(file, url);
        }
        // Passes the URL and the file path to PrefsStore under a decoded key.
        PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 245), url, filePath);
        if (canOpen) {
            // The file is opened only when the canOpen input, true by default, is set.
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * 更新通知中的进度
     */
    public final void updateNotificationProgress(int progressStep, String url, boolean showNotification) {
        if (showNotification) {
            // Called once per percent increase from the download loop.
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progressStep, url);
        }
    }

    /**
     * 显示通知
     */
    public final void showNotification(boolean showNotification, String subTitle, String fileName, int notificationId, int pendingIntentFlag, String url) {
        if (showNotification) {
            // Called once per successful response, before the start event is posted.
            NotificationHelper.getInstance(getApplicationContext()).show(subTitle, fileName, url, notificationId, pendingIntentFlag);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        // Cancelling the in-flight call makes OkHttp fail the request or the ongoing read with an
        // IOException. That leads to a state-3 event, and the future completes with that
        // exception.
        super.onStopped();
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 177));
        if (activeCall != null) {
            activeCall.cancel();
        }
    }
}
