/*
 * Carries one download's state to event subscribers: the id, a state code, a percent and a
 * message. DownloadWorker posts 0 at start, 1 on progress, 2 on completion with the written file
 * path as the message, and 3 on failure with the exception text as the message.
 */
package app.download.worker;

/**
 * 下载进度类
 */
public class DownloadProgress {
    /**
     * 进度百分比
     */
    public int percent;
    /**
     * 下载完成后的文件路径
     */
    public String message;
    /**
     * 状态
     */
    public int state;
    /**
     * 唯一id
     */
    public long downloadId;

    /**
     * Keeps only the id, state and percent; the worker uses this for state-1 progress events.
     */
    public DownloadProgress(long downloadId, int state, int percent, long fileSize) {
        this.downloadId = downloadId;
        this.state = state;
        this.percent = percent;
    }

    public DownloadProgress(long downloadId, int state, int percent, int size) {
        this.downloadId = downloadId;
        this.state = state;
        this.percent = percent;
    }

    /**
     * DownloadWorker uses this for state-3 failures, passing the exception text as the message.
     */
    public DownloadProgress(long downloadId, int state, int percent, String message) {
        this.downloadId = downloadId;
        this.state = state;
        this.percent = percent;
        this.message = message;
    }

    /**
     * Leaves percent at 0; DownloadWorker uses this for the state-2 completion event, with the
     * file path as the message.
     */
    public DownloadProgress(long downloadId, int state, String message) {
        this.downloadId = downloadId;
        this.state = state;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getPercent() {
        return percent;
    }
}
