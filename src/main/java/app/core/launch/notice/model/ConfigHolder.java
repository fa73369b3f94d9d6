package app.core.launch.notice.model;

/**
 * One maintenance notice: its key (apiKey), text (hostName), title (path), sort value (timeoutMs),
 * show rule (priority: 1001 once, 1002 once a day, 1003 up to maxSize times) and what confirm does
 * (retryCount: 1 exits, 2 shows the next notice).
 */
public class ConfigHolder {
    public String apiKey;
    public String hostName;
    public String path;
    public int timeoutMs;
    public int priority;
    public int maxSize;
    public int retryCount;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
