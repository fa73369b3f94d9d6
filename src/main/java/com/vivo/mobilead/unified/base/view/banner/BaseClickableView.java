package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.AdViewBinder;

/**
 * A self-rendered ad view: it lays out an ad, keeps where it was pressed and let go for the click report,
 * and tells its host of widget clicks, ad clicks and the close.
 */
public abstract class BaseClickableView extends FrameLayout {

    /** What the view's host hears. */
    public interface EventCallback {
        void onWidgetClick(AdItem2 ad, AdClickInfo clickInfo);

        void onAdClick(AdItem2 ad, AdClickInfo clickInfo);

        void onClose();
    }

    protected EventCallback eventCallback;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    /** The title view AdViewBinder keeps up to date from one binding to the next. */
    protected TextView binding;
    /** An ad waiting to be laid out; none once it is bound. */
    protected AdItem2 pendingData;
    /** The style the ad is shown in. */
    protected int adStyle;

    public BaseClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Lays the ad out in the given style. */
    public abstract void bindAdData(AdItem2 ad, int style);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    /** The line under the title: the ad's description. */
    protected String getSubtitleText(AdItem2 ad) {
        return ad.getDescription();
    }

    /** Reports that the laid-out view shows the ad. */
    protected void bindAdView(View view, AdItem2 ad) {
        AdViewBinder.bindAdView(view, ad);
    }
}
