/*
 * Keeps a process-wide clock corrected by NTP. syncTime queries the hosts in order on a background
 * executor and records a reference point on the first reply. getCurrentDate then projects that
 * reference forward using the monotonic elapsed-realtime clock. Until a sync succeeds, dates come
 * from the device clock.
 */
package app.util;

import android.os.SystemClock;

import java.util.Date;

import app.task.TaskExecutor;
import app.text.decode.StringDecoder;

public class TimeSync {
    public static String TAG = "DNTimeUtils";
    public static TimeSync instance;
    public long elapsedAtSync;
    /**
     * Empty by default, so syncTime finds nothing to query until hosts are assigned.
     */
    public String[] hosts = new String[0];
    public boolean synced = false;
    public long syncedTimeMillis;

    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void syncTime() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient ntpClient = new NtpClient();
                boolean responded = false;
                for (String host : TimeSync.this.hosts) {
                    if (ntpClient.requestTime(host, 30000)) {
                        responded = true;
                    }
                    // The first host that answers ends the loop; later hosts are tried only after
                    // a failure.
                    if (responded) {
                        LogUtils.logInfo(TimeSync.TAG, StringDecoder.decode(new byte[]{}, 158) + ((ntpClient.getCorrectedTime() + SystemClock.elapsedRealtime()) - ntpClient.getSyncElapsedRealtime()) / 1000);
                        TimeSync.this.elapsedAtSync = SystemClock.elapsedRealtime();
                        // Pairs the elapsed time at sync with the local wall time plus the NTP
                        // clock offset, forming the reference point that getCurrentDate uses.
                        TimeSync.this.syncedTimeMillis = System.currentTimeMillis() + ntpClient.getClockOffset();
                        TimeSync.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public Date getCurrentDate() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedAtSync stays 0 until a sync succeeds; this branch subtracts and adds the elapsed
        // time, which gives back about the plain device clock.
        if (this.elapsedAtSync == 0) {
            return new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + elapsedRealtime);
        }
        // Example: a sync at elapsed 10000 that stored 1000000, read at elapsed 15000, gives
        // 1005000, whatever the device clock has been set to since.
        return new Date((elapsedRealtime - this.elapsedAtSync) + this.syncedTimeMillis);
    }
}
