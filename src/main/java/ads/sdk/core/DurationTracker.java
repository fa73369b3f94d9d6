/*
 * Measures foreground time in whole seconds using the device's elapsed-realtime clock. resume()
 * stamps a start point, and pause() folds the span since then into four counters, three of which
 * are written to MmkvStore. The today counter grows only when a stored date string matches today's
 * date. The last-24-hours counter grows only when a stored launch time falls within the past day.
 * stop() and reset() have empty bodies.
 */
package ads.sdk.core;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.MmkvStore;

import com.lunvle.DeviceInfoCollector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DurationTracker {
    /**
     * Unlike the other counters, this one is never written to MmkvStore and lives only in memory.
     */
    public long elapsedSeconds;//启动到主动杀死应用
    public long totalSeconds;//总时长统计
    public long todaySeconds; //只统计当天
    public long last24hSeconds; //最近24小时统计
    public long lastResumeTime; // 上次 resume 的时间戳

    // 生命周期调用
    public void resume() {
        lastResumeTime = DeviceInfoCollector.getElapsedRealtime();
    }

    public void pause() {
        accumulateTime();
    }

    public void stop() {
    }

    public void reset() {
    }

    public void accumulateTime() {
        // Zero means resume() has not run yet, so a pause before any resume adds nothing.
        if (lastResumeTime > 0) {
            // Integer division truncates: a resume at 10,000 ms and a pause at 12,500 ms give 2
            // seconds.
            long seconds = (DeviceInfoCollector.getElapsedRealtime() - lastResumeTime) / 1000;
            if (seconds > 0) {
                elapsedSeconds += seconds;
                totalSeconds += seconds;
                MmkvStore.putLong(StringDecoder2.decode(new byte[]{},125), totalSeconds); // 同步本地

                if (isSameDay()) {
                    todaySeconds += seconds;
                    MmkvStore.putLong(StringDecoder.decode(new byte[]{},84), todaySeconds);
                }
                if (isWithinLastDay()) {
                    last24hSeconds += seconds;
                    MmkvStore.putLong(StringDecoder2.decode(new byte[]{},90), last24hSeconds);
                }
            }
            // Restarting the stamp means a second pause() without a resume() in between counts
            // only the time since the first pause.
            lastResumeTime = DeviceInfoCollector.getElapsedRealtime();
        }
    }

    public boolean isSameDay() {
        return MmkvStore.getString(StringDecoder.decode(new byte[]{},170), "").equals(todayDate());
    }

    public boolean isWithinLastDay() {
        long lastLaunchTime = MmkvStore.getLong(StringDecoder2.decode(new byte[]{},155), 0);
        long now = System.currentTimeMillis();
        long diff = now - lastLaunchTime;
        // 24*60*60*1000 = 86,400,000 ms, which fits in an int. A missing launch time reads as 0,
        // which makes diff the whole epoch time, so the check fails.
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public final String todayDate() {
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{},225), Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));
    }

}
