package app.sdk.core.api.login.callback.listener;

/** Marks what a login result carries (the vendor account's info). */
public interface DownloadState {
}
