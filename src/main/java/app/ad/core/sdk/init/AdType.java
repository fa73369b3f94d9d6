package app.ad.core.sdk.init;

/** Which config a display event of {@link app.init.SdkManager} tells of: the remote one or the channel one. */
public enum AdType {
    PRIMARY,
    SECONDARY
}
