package app.runtime.state;

/**
 * Run-time state of the debug screen: whether its date password was entered in this process.
 */
public final class DownloadState {
    public static boolean debugUnlocked;

    private DownloadState() {
    }
}
