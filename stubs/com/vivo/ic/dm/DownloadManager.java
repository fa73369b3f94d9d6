package com.vivo.ic.dm;

/**
 * Stand-in for the vendor download library's manager (com.vivo.ic.dm), which is not served here.
 * Nothing in this app initialises the library, so it reports itself uninitialised.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return false;
    }
}
