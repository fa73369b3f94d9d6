/*
 * A base tip dialog that puts a TipContentView in its window, keeps that layout's title, content
 * and two button TextViews, and offers setters that fill them. The constructor first runs
 * initContentView, which subclasses override to pick another layout style. It then runs bindViews,
 * which reads the views from whatever contentLayout that step stored, and finally
 * hideTitleBackground. The public redirecting flag is set by subclasses to block repeated actions
 * and is cleared only by resetRedirecting.
 */
package com.vivo.sdkplugin.dialog;

import app.text.decode.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class BaseTipDialog extends Dialog {

    public Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    public TipContentView contentLayout;

    /**
     * Subclass click handlers set this to true; only resetRedirecting sets it back to false.
     */
    public boolean redirecting = false;

    public BaseTipDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // The order matters: initContentView must store contentLayout before bindViews reads views
        // from it, and an override runs here, before any subclass constructor body.
        initContentView();
        bindViews();
        hideTitleBackground();
    }

    private void bindViews() {
        // If no layout was stored, all four views stay null. setTitle and setContent skip null
        // views, but the button setters have no such check.
        if (contentLayout == null) {
            return;
        }

        this.titleView = this.contentLayout.getTitleTextView();
        this.contentView = this.contentLayout.getContentView();
        this.leftButton = this.contentLayout.getLeftButton();
        this.rightButton = this.contentLayout.getRightButton();
    }

    private void hideTitleBackground() {
        try {
            // Looks a view up by resource name alone, with no type or package, and clears its
            // background. Any exception, such as findViewById returning null for an unknown id, is
            // swallowed.
            int id = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 217), null, null);
            findViewById(id).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ignored) {}
    }

    public void initContentView() {
        // The window background is made transparent so only the TipContentView's own drawing is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TipContentView contentView = new TipContentView(this.context);
        setContentView(contentView, contentView.getDefaultLayoutParams());
        this.contentLayout = contentView;
    }

    public void setTitle(String title) {
        if (this.titleView != null) {
            // The text is parsed as HTML, so markup is rendered and a literal < must be escaped.
            this.titleView.setText(Html.fromHtml(title));
        }
    }

    public void setContent(String content) {
        if (this.contentView != null) {
            this.contentView.setText(Html.fromHtml(content));
        }
    }

    public TextView setLeftButton(String text) {
        leftButton.setText(text);
        // Returns the button so that callers can chain setOnClickListener.
        return leftButton;
    }

    public TextView setRightButton(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public void resetRedirecting() {
        this.redirecting = false;
    }

    public View getContentView() {
        // Returns only the content text view, not the whole layout; NoticeDialog relies on this
        // with its instanceof TextView check.
        return this.contentView;
    }

    public Context getHostContext() {
        return this.context;
    }
}
