/*
 * An image element that switches between two frames, taken either from a pair of bitmaps or from
 * two drawable resource ids. The constructor resolves two named attributes to integer keys.
 * setAttribute uses those keys to record two frame URLs, which the getters expose so a caller can
 * fetch the images. The caller hands the pair of bitmaps to setFrameBitmaps and then calls
 * showFirstFrame or showSecondFrame. Each show call prefers the bitmaps, uses the resource ids
 * only when no valid bitmap pair is held, and sets the auto width and height from the chosen frame
 * before showing it.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class NativeFrameImage extends NativeImage {
    /**
     * Fallback frames as drawable resource ids; read only when frameBitmaps is not a two-element
     * array.
     */
    private int[] frameResIds;
    /**
     * Index 0 is the first frame and index 1 the second; setFrameBitmaps rejects any other length.
     */
    private Bitmap[] frameBitmaps;
    private String firstFrameUrl;
    private String secondFrameUrl;

    private int firstFrameKey;
    private int secondFrameKey;

    public static class FrameImageBuilder implements ViewBase.IBuilder {


        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeFrameImage(context, cache);
        }
    }

    public NativeFrameImage(VafContext context, ViewCache cache) {
        super(context, cache);
        StringLoader stringLoader = context.getStringLoader();
        // Names are resolved to ids once here, so setAttribute can compare plain ints for each
        // attribute.
        firstFrameKey = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 94), false);
        secondFrameKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 189), false);
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public String getSecondFrameUrl() {
        return secondFrameUrl;
    }

    public void showFirstFrame() {
        // Bitmaps take priority over resource ids; the auto width and height come from the chosen
        // bitmap's pixel size and are set before the image is swapped.
        if (frameBitmaps != null && frameBitmaps.length == 2) {
            setAutoDimX(frameBitmaps[0].getWidth());
            setAutoDimY(frameBitmaps[0].getHeight());
            setBitmap(frameBitmaps[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            // With no context or no resources the method returns and the current image stays as it
            // was.
            if (context == null) {
                return;
            }

            Resources resources = context.getResources();

            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(frameResIds[0]);
            if (drawable != null) {
                // The drawable's intrinsic size feeds the auto dimensions, just as a bitmap's
                // pixel size does above.
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    public void showSecondFrame() {
        // Same selection as showFirstFrame, but using index 1 of either array.
        if (frameBitmaps != null && frameBitmaps.length == 2) {
            setAutoDimX(frameBitmaps[1].getWidth());
            setAutoDimY(frameBitmaps[1].getHeight());
            setBitmap(frameBitmaps[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }

            Resources resources = context.getResources();

            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(frameResIds[1]);
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        // Base-class attributes win; only unclaimed keys are matched against the two frame keys,
        // and any other key returns false.
        if (ret) return true;
        if (key == firstFrameKey) {
            firstFrameUrl = value;
        } else if (key == secondFrameKey) {
            secondFrameUrl = value;
        } else {
            return false;
        }
        return true;
    }

    public void setFrameBitmaps(Bitmap[] bitmaps) {
        // A null array, or one whose length is not exactly 2, is ignored and the previous frames
        // stay; an accepted array is stored as is, not copied.
        if (bitmaps != null && bitmaps.length == 2) {
            frameBitmaps = bitmaps;
        }
    }
}
