// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.core;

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

    public ViewBase(VafContext context, ViewCache cache) {
        mContext = context;
        mViewCache = cache;
    }

    /** Common attributes (hash codes of their names). */
    public boolean setAttribute(int key, int value) {
        if (key == "gravity".hashCode()) {
            mGravity = value;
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
            return true;
        }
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
}
