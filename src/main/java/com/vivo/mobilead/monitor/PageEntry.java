package com.vivo.mobilead.monitor;

/**
 * An app the SDK had installed: its package, when it was added and whether its install was seen.
 */
public class PageEntry {
    private String packageName;
    private long addTime;
    private boolean notified;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
