/*
 * Decides whether and how to show an update prompt from UpdateDialog's update info. When immediate
 * is false, it only posts a DelayedRetryRunnable, which calls UpdateDialog.scheduleDownloadFor
 * after a 2000L delay. When immediate is true, it parses the info's region as a display mode. Mode
 * 0 skips the prompt and signals SplashAdConfig; an app-supplied layout found by name is handed to
 * UpdateDialog.showDialogFor. Otherwise it builds a bundled non-cancelable dialog whose listeners
 * share this runnable to reach the dialog, the activity and the state.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.xml.SplashAdConfig;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.toast.DensityUtils;
import app.util.HandlerUtils;
import app.util.PrefsStore;

import com.stats.AnalyticsReporter;
import com.zf.wkcsf.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogRunnable implements Runnable {
    public final UpdateDialog updateDialog;
    /**
     * Selects between showing now and deferring through DelayedRetryRunnable; the retry passes
     * this value on unchanged.
     */
    public final boolean immediate;
    public final Activity activity;
    /**
     * Shared with every listener this runnable creates; its enabled flag is set here from whether
     * a stored file for the host exists.
     */
    public final ServerConfig state;

    public UpdateDialogRunnable(UpdateDialog updateDialog, boolean immediate, Activity activity, ServerConfig state) {
        this.updateDialog = updateDialog;
        this.immediate = immediate;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        if (this.immediate) {
            // A null update info or a null region ends the run silently, with no dialog and no
            // SplashAdConfig call.
            if (UpdateDialog.getUpdateInfo(this.updateDialog) != null) {
                if (UpdateDialog.getUpdateInfo(this.updateDialog).getRegion() != null) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric region;
                    // nothing in this method catches it.
                    int displayMode = Integer.parseInt(UpdateDialog.getUpdateInfo(this.updateDialog).getRegion());
                    // Mode 0 shows nothing and calls onFrameShown(true) at once, the same call the
                    // bundled dialog makes when dismissed.
                    if (displayMode == 0) {
                        SplashAdConfig.getInstance().onFrameShown(true);
                        return;
                    }
                    Resources resources = this.activity.getResources();
                    String packgename = this.activity.getPackageName();
                    // getIdentifier returns 0 when no resource with that name and type exists in
                    // the package, which selects the bundled layout below.
                    int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{},24),
                            StringDecoder2.decode(new byte[]{},151),
                            packgename);

                    if (layoutId > 0) {
                        UpdateDialog.showDialogFor(this.updateDialog, this.activity, layoutId, this.state, displayMode);
                    } else {
                        // No resource found in the app: build the dialog from the bundled layout
                        LayoutInflater inflater = LayoutInflater.from(this.activity);
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bpl, null);
                        ImageView appIcon = (ImageView) layout.findViewById(R.id.f41);
                        TextView titleView = (TextView) layout.findViewById(R.id.tv_tittle);
                        TextView contentView = (TextView) layout.findViewById(R.id.tv_desc);
                        TextView leftButton = (TextView) layout.findViewById(R.id.tv_left_btn);
                        TextView rightButton = (TextView) layout.findViewById(R.id.tv_right_btn);
                        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.tv_bar);

                        final Dialog dialog = new Dialog(this.activity, R.style.o2a);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        // Width starts at 300dp and drops to 90% of the screen if that is wider
                        // than the screen. For example, a 1000px screen where 300dp is 1050px
                        // gives 1000 * 9 / 10 = 900px.
                        int fixedWidth = DensityUtils.dpToPx(this.activity, 300.0f);
                        // If the window is null, the 300dp width is kept without checking the
                        // screen.
                        if (dialog.getWindow() != null) {
                            DisplayMetrics dm = new DisplayMetrics();
                            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenWidth = dm.widthPixels;
                            if (fixedWidth > screenWidth) {
                                int dialogWidth = (screenWidth * 9) / 10;
                                fixedWidth = dialogWidth;
                            }
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fixedWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        dialog.setContentView(layout, params);
                        appIcon.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
                        titleView.setText(StringDecoder.decode(new byte[]{},180));
                        // The update text comes from the info's path; the scrolling movement
                        // method lets long text scroll within the TextView.
                        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentView.setText(UpdateDialog.getUpdateInfo(this.updateDialog).getPath());
                        if (displayMode == 1) {
                            String scKey = this.state.getHost();
                            String pathKey = PrefsStore.getString(StringDecoder.decode(new byte[]{},255),
                                    scKey, "");
                            // A stored path counts only if it is non-empty and the file still
                            // exists. Otherwise the state is disabled and the button label depends
                            // on the active flag. When the file is present, the state is enabled,
                            // the path goes into the button's tag and the bar is set to 100.
                            if (TextUtils.isEmpty(pathKey) || !new File(pathKey).exists()) {
                                if (this.state.isActive()) {
                                    this.state.setEnabled(false);
                                    leftButton.setText(StringDecoder.decode(new byte[]{},54));
                                } else {
                                    this.state.setEnabled(false);
                                    leftButton.setText(StringDecoder2.decode(new byte[]{},153));
                                }
                            } else {
                                this.state.setEnabled(true);
                                leftButton.setText(StringDecoder.decode(new byte[]{},249));
                                leftButton.setTag(pathKey);
                                progressBar.setProgress(100);
                            }
                            // Mode 1 pairs the action listener with ExitClickListener, so the
                            // right button ends the process.
                            leftButton.setOnClickListener(new ActionClickListener(this, leftButton, titleView, progressBar, displayMode));
                            rightButton.setText(StringDecoder2.decode(new byte[]{},66));
                            rightButton.setOnClickListener(new ExitClickListener(this, displayMode));
                        } else if (displayMode == 2) {
                            String scKey = this.state.getHost();
                            String pathKey = PrefsStore.getString(StringDecoder2.decode(new byte[]{},53),
                                    scKey, "");

                            // Same stored-file check as mode 1, giving the same enabled flag, tag
                            // and full bar when the file is present.
                            if (TextUtils.isEmpty(pathKey) || !new File(pathKey).exists()) {
                                leftButton.setText(this.state.isActive() ? StringDecoder.decode(new byte[]{},4) : StringDecoder2.decode(new byte[]{},107));
                                this.state.setEnabled(false);
                            } else {
                                progressBar.setProgress(100);
                                leftButton.setText(StringDecoder2.decode(new byte[]{},99));
                                this.state.setEnabled(true);
                                leftButton.setTag(pathKey);
                            }
                            // Mode 2 uses the dismissing action listener and DismissClickListener,
                            // so both buttons close the dialog.
                            leftButton.setOnClickListener(new DialogActionClickListener(this, dialog, leftButton, progressBar, displayMode));
                            rightButton.setText(StringDecoder2.decode(new byte[]{},194));
                            rightButton.setOnClickListener(new DismissClickListener(this, displayMode, dialog));
                        } else {
                            // Any mode other than 1 or 2 returns before any analytics event or
                            // show call.
                            return;
                        }
                        Map<String, Object> eventData = new HashMap();
                        // The shown event is reported with the display mode before the dialog
                        // appears.
                        eventData.put(StringDecoder.decode(new byte[]{},226), Integer.valueOf(displayMode));
                        AnalyticsReporter.reportEventWithParams(StringDecoder.decode(new byte[]{},111), eventData);
                        dialog.show();
                        // The dismiss listener is attached after show(); in mode 2 both buttons
                        // dismiss, so either path reaches onFrameShown(true).
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SplashAdConfig.getInstance().onFrameShown(true);
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Reached only when immediate is false; the retry is posted with a delay of 2000L through
        // HandlerUtils.
        HandlerUtils.postDelayedTask(new DelayedRetryRunnable(this), 2000L);
    }
}
