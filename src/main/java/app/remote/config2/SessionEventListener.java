package app.remote.config2;

/** Told the name of each session event that the tracker dispatcher passes on. */
public interface SessionEventListener {
    void onEvent(String event);
}
