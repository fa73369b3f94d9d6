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
    public int companyIndex = 0;
    public int flag = 0;

    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;

    private View rootView = null;
    private final String TAG = StringDecoder2.decode(new byte[0], 81);

    private void closeDialog() {
        ChangeListener instance = ChangeListener.getInstance(this);
        instance.reset();
        if (ChangeListener.getInstance(this).listener != null) {
            ChangeListener.getInstance(this).listener.onClose();
        }
        finish();
    }

    private Dialog createMyDialog(Context context, String str, String str2, String str3, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {
        Dialog customDialog = new CustomDialog(context, 330.0f, -2.0f, R.layout.gqs, R.style.jw2);
        customDialog.setContentView(R.layout.gqs);
        TextView textView = (TextView) customDialog.findViewById(R.id.vrn);
        Button button = (Button) customDialog.findViewById(R.id.btn_positive);
        Button button2 = (Button) customDialog.findViewById(R.id.btn_negative);
        ImageView imageView = (AppCompatImageView) customDialog.findViewById(R.id.q6i);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        button.setText(str2);
        button2.setText(str3);
        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
        if (onClickListener2 != null) {
            button2.setOnClickListener(onClickListener2);
        }
        if (onClickListener3 != null) {
            imageView.setOnClickListener(onClickListener3);
        }
        return customDialog;
    }

    private SpannableStringBuilder createSpannableString(int i) {
        String statusText = SplashAdConfig.getInstance().getStatusText();
        String string = TextUtils.isEmpty(statusText) ? getResources().getString(R.string.fep) : getResources().getString(R.string.lpb);
        // Span positions differ between the cancel dialog text (1) and the main text
        int firstStart;
        int linkLength;
        int secondStart;
        int thirdStart;
        int thirdLength;
        if (i == 1) {
            string = TextUtils.isEmpty(statusText) ? getResources().getString(R.string.pnm) : getResources().getString(R.string.z1t);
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
        spannableStringBuilder.append(string);
        if (TextUtils.isEmpty(statusText)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[0], 230))), firstStart, firstStart + linkLength, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[0], 95))), firstStart, firstStart + linkLength, 34);
        }
        if (TextUtils.isEmpty(statusText)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[0], 6))), secondStart, secondStart + linkLength, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[0], 98))), secondStart, secondStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[0], 80))), thirdStart, thirdStart + thirdLength, 34);
        }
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
        int resultCode = RemoteSettings.getShared().getResultCode();
        if (resultCode == -1) {
            return 6;
        }
        return resultCode;
    }

    private void showCancelDialog(final int i) {
        EventReporter.reportName(StringDecoder.decode(new byte[0], 254));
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
                int i2 = i;
                if (i2 == 3 || i2 == 6) {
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
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        this.rootView.setVisibility(View.INVISIBLE);
    }

    @Override 
    public void onClick(View view) {
        int i;
        if (view.getTag() != null) {
            i = ((Integer) view.getTag()).intValue();
            if (i == 1) {
                EventReporter.reportName(StringDecoder.decode(new byte[0], 134));
                int agreementFlag2 = getAgreementFlag();
                if (agreementFlag2 == 2 || agreementFlag2 == 3 || agreementFlag2 == 5 || agreementFlag2 == 6) {
                    showCancelDialog(agreementFlag2);
                } else {
                    closeDialog();
                }
            } else if (i == 2) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 39));
                ChangeListener.getInstance(this).save();
                if (ChangeListener.getInstance(this).listener != null) {
                    ChangeListener.getInstance(this).listener.onAgreed();
                }
                finish();
            } else if (i == 3) {
                EventReporter.reportName(StringDecoder2.decode(new byte[0], 199));
                int agreementFlag = getAgreementFlag();
                if (agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.rai) {
            String content = SplashAdConfig.getInstance().resolveChannel(this, this.flag);
            if (!TextUtils.isEmpty(content)) {
                SplashAdConfig.getInstance().showInfoDialog(this, content);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[0], 235), StringDecoder.decode(new byte[0], 107));
        } else {
            setRequestedOrientation(SplashAdConfig.getInstance().getLayoutMode());
        }
        SplashAdConfig.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wb_protocol_dialog);
        this.rootView = findViewById(R.id.wen);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView textView = (TextView) findViewById(R.id.v9s);
        TextView textView2 = (TextView) findViewById(R.id.g4p);
        TextView textView3 = (TextView) findViewById(R.id.n77);
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        String[] urls = SplashAdConfig.getInstance().getUrls();
        if (urls == null || urls.length <= 0) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(getResources().getString(R.string.ryd) + getResources().getString(R.string.f6w));
        } else {
            for (int i = 0; i < SplashAdConfig.getInstance().getUrls().length; i++) {
                String str = SplashAdConfig.getInstance().getUrls()[i];
                if (str.contains(StringDecoder.decode(new byte[0], 205))) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(getResources().getString(R.string.ryd) + getResources().getString(R.string.f6w));
                }
                if (str.contains(StringDecoder2.decode(new byte[0], 71))) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.jux) + getResources().getString(R.string.t8));
                }
                if (str.contains(StringDecoder2.decode(new byte[0], 219))) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(getResources().getString(R.string.mub) + getResources().getString(R.string.skp));
                }
            }
        }
        this.companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[0], 2), 0);
        TextView textView4 = (TextView) findViewById(R.id.xur);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        textView4.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.u1h);
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.qe);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.pnr);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.rai);
        LogUtils.logDebug(StringDecoder.decode(new byte[0], 109), StringDecoder.decode(new byte[0], 20) + SplashAdConfig.getInstance().getStyleId());
        int styleId = SplashAdConfig.getInstance().getStyleId();
        this.flag = styleId;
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
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override 
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
