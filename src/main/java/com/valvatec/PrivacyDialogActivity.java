/*
 * Full-screen consent activity that shows agreement text with clickable links, three tagged
 * buttons and an optional age-rating image. A positive choice saves through ChangeListener, calls
 * onAgreed and finishes. Close and negative choices either end the flow through closeDialog, which
 * resets and calls onClose, or first show a confirmation dialog, depending on the result code from
 * RemoteSettings. While that confirmation dialog is up, the main content is hidden and restored
 * when the user returns. The back key is swallowed, so the flow only ends through one of these
 * buttons.
 */
package com.valvatec;

import app.config.xml.SplashAdConfig;
import app.dialog.RemoteSettings;
import app.listener.ChangeListener;
import app.init.EventReporter;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.CustomDialog;
import app.util.DeviceUtils;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.zf.wkcsf.vivo.R;

public class PrivacyDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Taken from the intent extra in onCreate (default 0) and passed to every RemoteSettings page
     * opener, so the links open pages for that index.
     */
    public int companyIndex = 0;
    /**
     * Holds the style id from onCreate; the age image click passes it to resolveChannel.
     */
    public int flag = 0;

    private ImageView ageAppropriateTips;
    /**
     * Kept as a field so the anonymous button listeners can cancel the dialog that contains them.
     */
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;

    /**
     * Root of the main layout; set INVISIBLE while the confirmation dialog shows and VISIBLE again
     * when the user returns from it.
     */
    private View rootView = null;
    private final String TAG = StringDecoder2.decode(new byte[0], 81);

    private void closeDialog() {
        // reset() runs before onClose is called, so the listener sees the cleared state. The
        // listener may be null, so it is checked before use.
        ChangeListener instance = ChangeListener.getInstance(this);
        instance.reset();
        if (ChangeListener.getInstance(this).listener != null) {
            ChangeListener.getInstance(this).listener.onClose();
        }
        finish();
    }

    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        // The 330 and -2 are passed to CustomDialog as-is; the layout is also set again through
        // setContentView below before the views are looked up.
        Dialog customDialog = new CustomDialog(context, 330.0f, -2.0f, R.layout.gqs, R.style.jw2);
        customDialog.setContentView(R.layout.gqs);
        TextView textView = (TextView) customDialog.findViewById(R.id.vrn);
        Button positiveButton = (Button) customDialog.findViewById(R.id.btn_positive);
        Button negativeButton = (Button) customDialog.findViewById(R.id.btn_negative);
        ImageView imageView = (AppCompatImageView) customDialog.findViewById(R.id.q6i);
        // Without LinkMovementMethod the ClickableSpans in the text would draw but never receive
        // clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The confirmation dialog always uses the type-1 text and its span offsets.
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // A null listener leaves that button without a click handler rather than clearing one.
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            imageView.setOnClickListener(closeListener);
        }
        return customDialog;
    }

    private SpannableStringBuilder createSpannableString(int textType) {
        String statusText = SplashAdConfig.getInstance().getStatusText();
        // This choice only survives for textType 0; type 1 replaces it below. Which resource is
        // used depends on whether the config has status text.
        String text = TextUtils.isEmpty(statusText) ? getResources().getString(R.string.fep) : getResources().getString(R.string.lpb);
        // Span positions differ between the cancel dialog text (1) and the main text
        int firstStart;
        int linkLength;
        int secondStart;
        int thirdStart;
        int thirdLength;
        // Both links share linkLength; only the third has its own length.
        if (textType == 1) {
            text = TextUtils.isEmpty(statusText) ? getResources().getString(R.string.pnm) : getResources().getString(R.string.z1t);
            firstStart = 2;
            linkLength = 4;
            secondStart = 7;
            thirdStart = 12;
            thirdLength = 6;
        } else {
            firstStart = 7;
            linkLength = 6;
            secondStart = 14;
            thirdStart = 21;
            thirdLength = 8;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        if (TextUtils.isEmpty(statusText)) {
            // Flag 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The span color depends on whether
            // status text exists.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[0], 230))), firstStart, firstStart + linkLength, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[0], 95))), firstStart, firstStart + linkLength, 34);
        }
        if (TextUtils.isEmpty(statusText)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[0], 6))), secondStart, secondStart + linkLength, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[0], 98))), secondStart, secondStart + linkLength, 34);
            // The third range is only colored when status text exists, matching the third link
            // added below.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[0], 80))), thirdStart, thirdStart + thirdLength, 34);
        }
        // Each ClickableSpan reports an event and opens a RemoteSettings page for companyIndex.
        // Its updateDrawState repaints the range in its own color with no underline, on top of the
        // foreground spans.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 39));
                RemoteSettings.getShared().openBackupPage(PrivacyDialogActivity.this, PrivacyDialogActivity.this.companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder2.decode(new byte[0], 199)));
                textPaint.setUnderlineText(false);
            }
        }, firstStart, firstStart + linkLength, 0);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RemoteSettings.getShared().openPage(PrivacyDialogActivity.this, PrivacyDialogActivity.this.companyIndex);
                EventReporter.reportName(StringDecoder.decode(new byte[0], 236));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder.decode(new byte[0], 202)));
                textPaint.setUnderlineText(false);
            }
        }, secondStart, linkLength + secondStart, 0);
        // The third link, and so openAltPage, is only reachable when status text is present.
        if (!TextUtils.isEmpty(statusText)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    RemoteSettings.getShared().openAltPage(PrivacyDialogActivity.this, PrivacyDialogActivity.this.companyIndex);
                    EventReporter.reportName(StringDecoder.decode(new byte[0], 103));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(StringDecoder2.decode(new byte[0], 241)));
                    textPaint.setUnderlineText(false);
                }
            }, thirdStart, thirdLength + thirdStart, 0);
        }
        return spannableStringBuilder;
    }

    private int getAgreementFlag() {
        // A result code of -1 becomes 6, the case with the most confirmation steps. For example,
        // with -1 the negative button is shown and both close and negative open the confirmation
        // dialog.
        int resultCode = RemoteSettings.getShared().getResultCode();
        if (resultCode == -1) {
            return 6;
        }
        return resultCode;
    }

    /**
     * agreementFlag is captured so the dialog's negative button can decide whether to end the flow
     * or return to the main content.
     */
    private void showCancelDialog(final int agreementFlag) {
        EventReporter.reportName(StringDecoder.decode(new byte[0], 254));
        // Its positive button agrees just like the main positive button, then also cancels the
        // dialog first.
        this.cancelDialog = createMyDialog(this, "", getString(R.string.zbh), getString(R.string.z9z), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportName(StringDecoder.decode(new byte[0], 119));
                PrivacyDialogActivity.this.cancelDialog.cancel();
                ChangeListener.getInstance(PrivacyDialogActivity.this).save();
                if (ChangeListener.getInstance(PrivacyDialogActivity.this).listener != null) {
                    ChangeListener.getInstance(PrivacyDialogActivity.this).listener.onAgreed();
                }
                PrivacyDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 139));
                // For flags 3 and 6, declining here ends the whole flow. Otherwise the dialog is
                // cancelled and the main content is shown again.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    PrivacyDialogActivity.this.closeDialog();
                    return;
                }
                PrivacyDialogActivity.this.cancelDialog.cancel();
                PrivacyDialogActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 214));
                PrivacyDialogActivity.this.cancelDialog.cancel();
                PrivacyDialogActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        });
        // With both settings off, back and outside touches cannot dismiss the dialog, so the
        // hidden root view is only restored through one of its buttons.
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        this.rootView.setVisibility(View.INVISIBLE);
    }

    @Override 
    public void onClick(View view) {
        int i;
        // Only the three buttons get tags in onCreate. An untagged view is handled only if it is
        // the age image.
        if (view.getTag() != null) {
            i = ((Integer) view.getTag()).intValue();
            if (i == 1) {
                EventReporter.reportName(StringDecoder.decode(new byte[0], 134));
                int agreementFlag = getAgreementFlag();
                // Close asks for confirmation for flags 2, 3, 5 and 6, and ends at once for any
                // other value. For example, flag 4 closes immediately.
                if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            } else if (i == 2) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 39));
                // Same agreement sequence as the confirmation dialog's positive button: save,
                // notify, finish.
                ChangeListener.getInstance(this).save();
                if (ChangeListener.getInstance(this).listener != null) {
                    ChangeListener.getInstance(this).listener.onAgreed();
                }
                finish();
            } else if (i == 3) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 199));
                int agreementFlag = getAgreementFlag();
                // Negative asks for confirmation only for 5 and 6. It is visible only for 4, 5 and
                // 6, so pressing it with flag 4 closes immediately.
                if (agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.rai) {
            // An empty resolved channel shows nothing.
            String content = SplashAdConfig.getInstance().resolveChannel(this, this.flag);
            if (!TextUtils.isEmpty(content)) {
                SplashAdConfig.getInstance().showInfoDialog(this, content);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only on API 26–27 with a target of 28 or higher does it log instead of setting the
        // orientation. Android 8.0 can throw when a non-opaque activity requests a fixed
        // orientation.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[0], 235), StringDecoder.decode(new byte[0], 107));
        } else {
            setRequestedOrientation(SplashAdConfig.getInstance().getLayoutMode());
        }
        SplashAdConfig.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wb_protocol_dialog);
        this.rootView = findViewById(R.id.wen);
        // The window is full width and wraps its height, centred, so the layout appears as a
        // dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView userAgreementText = (TextView) findViewById(R.id.v9s);
        TextView privacyPolicyText = (TextView) findViewById(R.id.g4p);
        TextView childPrivacyText = (TextView) findViewById(R.id.n77);
        // All three agreement labels start hidden and are shown only when a matching URL marker is
        // found.
        userAgreementText.setVisibility(View.GONE);
        privacyPolicyText.setVisibility(View.GONE);
        childPrivacyText.setVisibility(View.GONE);
        String[] urls = SplashAdConfig.getInstance().getUrls();
        // With no URLs configured, only the privacy label is shown.
        if (urls == null || urls.length <= 0) {
            privacyPolicyText.setVisibility(View.VISIBLE);
            privacyPolicyText.setText(getResources().getString(R.string.ryd) + getResources().getString(R.string.f6w));
        } else {
            // Each URL is checked against all three markers, so one URL can reveal more than one
            // label, and repeated matches just set the same text again.
            for (int i = 0; i < SplashAdConfig.getInstance().getUrls().length; i++) {
                String url = SplashAdConfig.getInstance().getUrls()[i];
                if (url.contains(StringDecoder.decode(new byte[0], 205))) {
                    privacyPolicyText.setVisibility(View.VISIBLE);
                    privacyPolicyText.setText(getResources().getString(R.string.ryd) + getResources().getString(R.string.f6w));
                }
                if (url.contains(StringDecoder2.decode(new byte[0], 71))) {
                    userAgreementText.setVisibility(View.VISIBLE);
                    userAgreementText.setText(getResources().getString(R.string.jux) + getResources().getString(R.string.t8));
                }
                if (url.contains(StringDecoder2.decode(new byte[0], 219))) {
                    childPrivacyText.setVisibility(View.VISIBLE);
                    childPrivacyText.setText(getResources().getString(R.string.mub) + getResources().getString(R.string.skp));
                }
            }
        }
        this.companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[0], 2), 0);
        TextView spannableText = (TextView) findViewById(R.id.xur);
        spannableText.setMovementMethod(LinkMovementMethod.getInstance());
        // The main text uses type-0 offsets.
        spannableText.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.u1h);
        // These tags are the values onClick dispatches on: 1 close, 3 negative, 2 positive.
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.qe);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.pnr);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.rai);
        LogUtils.logDebug(StringDecoder.decode(new byte[0], 109), StringDecoder.decode(new byte[0], 20) + SplashAdConfig.getInstance().getStyleId());
        int styleId = SplashAdConfig.getInstance().getStyleId();
        this.flag = styleId;
        // Style ids 1, 2 and 3 each show a different image. Any other id hides it, so its click is
        // unreachable.
        if (styleId == 1) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.w2t));
        } else if (styleId == 2) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ts7));
        } else if (styleId != 3) {
            this.ageAppropriateTips.setVisibility(View.GONE);
        } else {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.oij));
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        // The negative button exists only for flags 4, 5 and 6, including an unset code mapped to
        // 6.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            this.nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            this.nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.hideSystemUi(this);
        EventReporter.reportName(StringDecoder2.decode(new byte[0], 186));
    }

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without action so the activity cannot be dismissed without a choice;
        // other keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override 
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touches that no view handles unconsumed, so they do not close or
        // otherwise affect the activity.
        return false;
    }
}
