package app.ad.core.sdk.init;

/** How a config of {@link app.init.SdkManager} came in: loaded, or not there. */
public enum DownloadState {
    PRIMARY,
    SECONDARY
}
