package sdk.core.base.app.model;

/**
 * A download as the web page screen describes it before scheduling it.
 */
public class DownloadInfo {
    public int count;
    public int flags;
    public int priority;
    public String subtitle;
    public String title;
    public int sortOrder;
}
