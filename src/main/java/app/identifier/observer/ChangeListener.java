package app.identifier.observer;

/**
 * Told by SettingChangeObserver when a watched identifier setting changes.
 */
public interface ChangeListener {
    void onSettingChanged(int id, String key);
}
