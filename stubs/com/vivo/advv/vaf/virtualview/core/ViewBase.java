// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public abstract class ViewBase {

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache cache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1.0f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected String mActionParam;
    protected int mAutoDimX;
    protected int mAutoDimY;
    protected String mName;
    protected String mAction;
    protected boolean mAutoDL;
    /** 0 invisible, 1 visible, 2 gone. */
    protected int mVisibility = 1;
    protected boolean mClickable;
    protected boolean mClick2;

    public ViewBase(VafContext context, ViewCache cache) {
        mContext = context;
        mViewCache = cache;
    }

    /** Common attributes (hash codes of their names). */
    public boolean setAttribute(int key, int value) {
        if (key == "gravity".hashCode()) {
            mGravity = value;
        } else if (key == "clickable".hashCode()) {
            mClickable = value != 0;
        } else if (key == "click2".hashCode()) {
            mClick2 = value != 0;
        } else if (key == "borderRadius".hashCode()) {
            mBorderTopLeftRadius = mBorderTopRightRadius = mBorderBottomLeftRadius = mBorderBottomRightRadius = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        if (key == "actionParam".hashCode()) {
            mActionParam = value;
        } else if (key == "name".hashCode()) {
            mName = value;
        } else if (key == "action".hashCode()) {
            mAction = value;
        } else if (key == "autoDL".hashCode()) {
            mAutoDL = Boolean.parseBoolean(value);
        } else {
            return false;
        }
        return true;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** Called once all attributes are set; scaleFactor scales template sizes to this screen. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    public String getActionParam() {
        return mActionParam;
    }

    public String getAction() {
        return mAction;
    }

    /** Whether a click on it starts the app download at once. */
    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** This view when it has the name; a layout also searches its children. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    /** Whether it shows on screen: visible and its native view shown. */
    public boolean decideFinalVisibility() {
        View view = getNativeView();
        return mVisibility == 1 && (view == null || view.isShown());
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    public boolean isRtl() {
        View view = getNativeView();
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(double value) {
        return mContext.getViewManager().rp2px(value);
    }

    public void setAutoDimX(int x) {
        mAutoDimX = x;
    }

    public void setAutoDimY(int y) {
        mAutoDimY = y;
    }

    public View getNativeView() {
        return null;
    }

    public boolean isClickable() {
        return mClickable;
    }

    /** The fork's second click flag (a click that the template handles itself). */
    public boolean isClick2() {
        return mClick2;
    }

    /** Fills the element's background with the paint (a bitmap shader tiles the bitmap). */
    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
