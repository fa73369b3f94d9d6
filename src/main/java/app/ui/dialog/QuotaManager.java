/*
 * Tracks points spent in the current month and decides whether to warn before more are spent. init
 * opens the preferences, recordResult adds each successful amount, and tryShowDialog compares a
 * new amount with limits tied to a cached level. When a limit applies, it shows a dialog on the
 * main thread. The running total sits in the points field and in SharedPreferences, and
 * AdConfigHolder.current overrides it when it is present.
 */
package app.ui.dialog;

import app.ad.AdConfigHolder;
import app.ad.model.AdConfig;
import app.config.xml.SplashAdConfig;
import app.init.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import app.util.MainThreadRunner;
import app.util.MmkvStore;
import app.util.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigStore;
import com.zf.wkcsf.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class QuotaManager {

    /**
     * Null until init runs, so init must come before addPoints, resetMonthlyIfNeeded, recordResult
     * or getStoredPoints, which all use it.
     */
    public SharedPreferences prefs = null;

    /**
     * The value -1 means not yet loaded. tryShowDialog reads the level from MmkvStore once and
     * keeps it for later calls.
     */
    public int level = -1;
    /**
     * Loaded from prefs in init, set to 0 on a month change, and replaced by
     * AdConfigHolder.current's used points whenever that holder is non-null.
     */
    public int points = 0;

    /**
     * The parameter is the amount about to be spent, while this.points is the amount already used.
     * The method returns true only when it shows a dialog, and it checks nothing unless the config
     * value or the countdown flag lets it through.
     */
    public boolean tryShowDialog(final int points) {
        boolean shouldShow = false;
        String configValue = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 50));
        if (configValue != null && !configValue.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 197)) || SplashAdConfig.getInstance().isShowCountdown()) {
            shouldShow = true;
            try {
                AdConfig adConfig = AdConfigHolder.current;
                if (adConfig != null) {
                    this.points = adConfig.getUsedPoints();
                }
            } catch (Throwable ignored) {
            }

            // Read the level once and cache it
            if (level == -1) {
                String levelKey;
                String levelDefault;
                // Picks one of two key and default pairs, depending on whether another stored
                // string is empty.
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 172), ""))) {
                    levelKey = StringDecoder2.decode(new byte[]{}, 255);
                    levelDefault = StringDecoder2.decode(new byte[]{}, 34);
                } else {
                    levelKey = StringDecoder2.decode(new byte[]{}, 166);
                    levelDefault = StringDecoder2.decode(new byte[]{}, 62);
                }
                // parseInt throws NumberFormatException for a non-numeric stored value, and
                // nothing here catches it.
                level = Integer.parseInt(MmkvStore.getString(levelKey, levelDefault));
            }

            // Used only for the debug log, unless no branch below replaces it.
            String message = StringDecoder.decode(new byte[]{}, 199) + this.points + StringDecoder.decode(new byte[]{}, 4) + level + StringDecoder2.decode(new byte[]{}, 52) + (this.points + points);
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 214), message);
            // Levels below 0, and from 0 to 7, show a fixed message whatever the amount is.
            if (level < 0) {
                message = StringDecoder2.decode(new byte[]{}, 229);
            } else if (level < 8) {
                message = StringDecoder2.decode(new byte[]{}, 235);
            } else if (level < 16) {
                // Example: with 15000 already used and 6000 requested, 21000 is over 20000, so the
                // remaining limit of 5000 is shown as 50 after the /100 division.
                if (points > 5000 || (this.points + points) > 20000) {
                    float limitDisplay;
                    int limit = 20000 - this.points;
                    // Clamps the limit so that a total already over 20000 shows zero remaining
                    // rather than a negative number.
                    if (limit < 0) {
                        limit = 0;
                    }
                    limitDisplay = limit / 100f;
                    DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 126));
                    String formatLimitDisplay = decimalFormat.format(limitDisplay);
                    message = StringDecoder.decode(new byte[]{}, 10) + formatLimitDisplay + StringDecoder2.decode(new byte[]{}, 247);
                } else {
                    shouldShow = false;
                }
            } else if (level < 18) {
                // Same rule as the band below it, with both thresholds doubled.
                if (points > 10000 || (this.points + points) > 40000) {
                    float limitDisplay;
                    int limit = 40000 - this.points;
                    if (limit < 0) {
                        limit = 0;
                    }
                    limitDisplay = limit / 100f;
                    DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 88));
                    String formatLimitDisplay = decimalFormat.format(limitDisplay);
                    message = StringDecoder2.decode(new byte[]{}, 89) + formatLimitDisplay + StringDecoder.decode(new byte[]{}, 120);
                } else {
                    shouldShow = false;
                }
            } else {
                // A level of 18 or more never shows a dialog.
                shouldShow = false;
            }

            if (shouldShow) {
                showDialog(message);
            }
        }
        return shouldShow;
    }

    /**
     * Updates the field, then writes it, and also writes getStoredPoints() plus the amount under a
     * second key.
     */
    public void addPoints(int points) {
        this.points += points;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 33), this.getPoints()).apply();
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 37), this.getStoredPoints() + points).apply();
    }

    /**
     * Posts to the main thread because it builds views, and it needs SdkManager to hold a current
     * activity.
     */
    public final void showDialog(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.getShared().getActivity(), R.style.ena);
                dialog.setCancelable(true);
                // The back button dismisses the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }


                LayoutInflater inflater = LayoutInflater.from(SdkManager.getShared().getActivity());
                LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dx4, null);
                TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
                TextView tvOK = (TextView) dialogView.findViewById(R.id.tv_OK);

                int width = ScreenUtils.getInstance(SdkManager.getShared().getActivity()).getScreenWidth();
                // The dialog is four fifths of the screen width, for example 864 px on a 1080 px
                // screen.
                dialog.setContentView(dialogView, new LinearLayout.LayoutParams(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                tvContent.setText(message);

                dialog.show();
            }
        });
    }

    public int getPoints() {
        return points;
    }

    /**
     * Compares only the month field, so the same month in a later year does not reset. A missing
     * timestamp defaults to now, which never resets.
     */
    public void resetMonthlyIfNeeded() {
        Calendar calendar = Calendar.getInstance();
        long current = System.currentTimeMillis();
        calendar.setTimeInMillis(current);
        int monthNow = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(prefs.getLong(StringDecoder.decode(new byte[]{}, 78), current));
        int monthLast = calendar.get(Calendar.MONTH);
        if (monthNow != monthLast) {
            // Clears the stored counter and the in-memory total together, so the two stay the
            // same.
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 130), 0).apply();
            points = 0;
        }
    }

    /**
     * Applies any month rollover first. On error code 0 it records getState() as the amount and
     * stamps the time, and on any other code it records nothing.
     */
    public void recordResult(PayParams params) {
        resetMonthlyIfNeeded();
        if (params.getErrorCode() == 0) {
            addPoints(params.getState());
            prefs.edit().putLong(StringDecoder2.decode(new byte[]{}, 40), System.currentTimeMillis()).apply();

            try {
                AdConfig adConfig = AdConfigHolder.current;
                if (adConfig != null) {
                    adConfig.addUsedPoints(params.getState());
                    // The holder's cumulative total replaces the value addPoints just computed,
                    // and exceptions from the holder are swallowed.
                    points = AdConfigHolder.current.getUsedPoints();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Opens private preferences under the given name, loads the saved total, and then applies the
     * monthly reset.
     */
    public void init(String name) {
        prefs = SdkManager.getShared().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        points = prefs.getInt(StringDecoder.decode(new byte[]{}, 7), 0);
        resetMonthlyIfNeeded();
    }

    public int getStoredPoints() {
        // Returns 0 when nothing has been stored yet.
        return prefs.getInt(StringDecoder2.decode(new byte[]{}, 225), 0);
    }
}
