package app.util;

import app.text.decode.StringDecoder2;
import app.base.SingletonBase;

public class SessionTimer extends SingletonBase {
    public long startMillis;
    public long installMillis;

    public static SessionTimer sharedInstance() {
        return (SessionTimer) getInstance(SessionTimer.class);
    }

    public void init() {
        // get current time
        long now = System.currentTimeMillis();

        // read the stored first-run time; store the current time when none is saved yet
        installMillis = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 248), 0);
        if (0 == installMillis) {
            MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 209), now);
            installMillis = now;
        }

        // read another stored time; the value is not used further
        long stopTime = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 19), 0);
        if (0 < stopTime) {
        }

        // save current time as start
        MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 240), now);
        startMillis = now;
    }

    public long elapsedMillis() {
        long now = System.currentTimeMillis();
        long milliseconds = 0;
        if (now > installMillis) {
            milliseconds = now - installMillis;
        }
        return milliseconds;
    }

    public int elapsedSeconds() {
        long now = System.currentTimeMillis();
        int seconds = 0;
        if (now > startMillis) {
            seconds = (int)((now - startMillis) / 1000);
        }
        return seconds;
    }
}
