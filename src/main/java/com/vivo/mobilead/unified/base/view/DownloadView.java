package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdGuideView;

/**
 * The download row of an end card: the app's version and its developer, in a column in portrait and in a row in
 * landscape. A tap opens the app's permission guide, which tells the card's listener when it shows and goes.
 */
public class DownloadView extends LinearLayout implements View.OnClickListener {
    private final TextView versionView;
    private final TextView developerView;
    private AdItem2 adData;
    private String sourceAppend;
    private AdGuideView.PermissionDialogListener permissionListener;

    public DownloadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        versionView = new TextView(context);
        developerView = new TextView(context);
        for (TextView view : new TextView[]{versionView, developerView}) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            view.setTextColor(Color.GRAY);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            addView(view);
        }
        setOnClickListener(this);
    }

    /** Shows the ad's app; sourceAppend goes to the permission guide. */
    public void setData(AdItem2 adData, boolean portrait, String sourceAppend) {
        this.adData = adData;
        this.sourceAppend = sourceAppend;
        setOrientation(portrait ? VERTICAL : HORIZONTAL);
        AdAppInfo appInfo = adData == null ? null : adData.getAppInfo();
        versionView.setText(appInfo == null ? "" : appInfo.getVersionName());
        developerView.setText(appInfo == null ? "" : appInfo.getDeveloper());
    }

    public void setPermissionDialogListener(AdGuideView.PermissionDialogListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public void onClick(View v) {
        AdGuideView guideView = new AdGuideView(getContext(), adData, sourceAppend);
        guideView.setDialogListener(permissionListener);
        guideView.show();
    }
}
