/*
 * A text element backed by a RoundedTextImageView that shows a styled, optionally HTML, text over
 * a colour or an image background. Layout attributes come in through the setAttribute overloads
 * for int, float and String values and through setRPAttribute. Literal values go into fields, and
 * expression values are put into mViewCache. onParseValueFinished pushes the stored values to the
 * native view, scaling pixel sizes by mScaleFactor, and ends by setting the text. bindAd picks the
 * text from an ad item by its button style and chooses a background colour or an image. It then
 * sets the text through setRealText, which applies HTML parsing and the line height.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

public class NativeTextView extends NativeViewBase {
    private RoundedTextImageView nativeText;

    private boolean htmlEnabled = false;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0;
    /**
     * NaN marks the line height as unset; setRealText wraps text in the line-height builder only
     * when a value was given.
     */
    private float lineHeight = Float.NaN;

    /**
     * MAX_VALUE means no limit; width and height limits are applied only when changed and only
     * while maxEms is still -1.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxEms = -1;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, passed to the native view in onParseValueFinished.
     */
    public int scaleType = 1;

    private String backgroundUrl;
    /**
     * 0 means unset; bindAd then substitutes a fixed parsed colour.
     */
    private int backgroundColor;

    private int textSize;
    private int textColor = Color.BLACK;
    private String text;
    /**
     * Candidate texts that bindAd chooses between by the ad's button style.
     */
    private String typeOneText;
    private String typeTwoText;
    private String typeFourText;
    /**
     * Used for button style 3 when the app info gives no usable app name.
     */
    private String fallbackText;
    /**
     * Bit set made of the STYLE_*_FLAG constants below.
     */
    private int styleFlags;
    private int maxLines;
    /**
     * -1 leaves ellipsizing off; any other value is an ordinal into TextUtils.TruncateAt.values().
     */
    private int ellipsizeIndex = -1;

    private static final int STYLE_BOLD_FLAG = 0x00000001;
    private static final int STYLE_ITALIC_FLAG = 0x00000002;
    private static final int STYLE_UNDERLINE_FLAG = 0x00000004;
    private static final int STYLE_THROUGHLINE_FLAG = 0x00000008;

    //bindKey
    private int typeOneKey;
    private int typeTwoKey;
    private int fallbackKey;
    private int typeFourKey;
    private int backgroundUrlKey;
    private int textBindKey;
    private int bgColorKey;
    private int widthKey;

    public NativeTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeText = new RoundedTextImageView(context.forViewConstruction());

        __mNative = nativeText;

        // Named attributes are turned into integer ids once here, and setAttribute compares each
        // incoming key against them.
        StringLoader stringLoader = context.getStringLoader();
        backgroundUrlKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 221), false);
        textBindKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 85), false);
        bgColorKey = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 105), false);
        widthKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 210), false);
        typeOneKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 160), false);
        typeTwoKey = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 0), false);
        fallbackKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 21), false);
        typeFourKey = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 113), false);
    }

    /**
     * Static accessor used by the image callbacks in bindAd to reach the native view.
     */
    public static RoundedTextImageView getNativeText(NativeTextView textView) {
        return textView.nativeText;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        // Gravity is mirrored for right-to-left layouts before it is mapped to Android gravity
        // below.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms takes precedence, so when it is set the width and height limits are skipped; the
        // limits are scaled here, for example maxWidth 200 at factor 1.5 gives 300.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        // Text size and the four corner radii are multiplied by mScaleFactor, for example textSize
        // 30 at factor 2 becomes 60 px; the radii are truncated to int.
        nativeText.setTextSizeValue(TypedValue.COMPLEX_UNIT_PX, (textSize * mScaleFactor));
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeText.setTextColor(textColor);

        // Anti-aliasing is always set and setPaintFlags replaces all earlier flags; for example
        // styleFlags 5 (bold and underline) yields ANTI_ALIAS, FAKE_BOLD and UNDERLINE.
        int paintFlags = Paint.ANTI_ALIAS_FLAG;
        //bold
        if ((styleFlags & STYLE_BOLD_FLAG) != 0) {
            paintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        //through-line
        if ((styleFlags & STYLE_THROUGHLINE_FLAG) != 0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        //underline
        if ((styleFlags & STYLE_UNDERLINE_FLAG) != 0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(paintFlags);
        //italic
        if ((styleFlags & STYLE_ITALIC_FLAG) != 0) {
            // The italic bit is applied as a typeface style rather than as a paint flag.
            nativeText.setTextTypeface(null, Typeface.BOLD_ITALIC);
        }
        // A maxLines of 0 or less leaves the line count untouched.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }
        if (ellipsizeIndex >= 0) {
            // The index must be below TruncateAt.values().length; a larger value throws
            // ArrayIndexOutOfBoundsException.
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        //map the virtual view gravity bits to android gravity
        int gravity = 0;
        // Bits are tested in order, 1, 2, 4 for horizontal and 8, 0x10, 0x20 for vertical, and
        // only the first set bit in each group counts; for example mGravity 0x24 gives
        // CENTER_HORIZONTAL with CENTER_VERTICAL.
        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }

        nativeText.setGravity(gravity);
        nativeText.setTextLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Null or empty text is passed as an empty string, so the native view never keeps earlier
        // text from a previous parse.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }


    @Override
    public boolean setAttribute(int key, int value) {
        // Only keys the base class leaves unhandled are checked; size values are converted with
        // Utils.dp2px here and scaled by mScaleFactor later in onParseValueFinished.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                styleFlags = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
            } else if (506010071 == key) {
                // Any positive value turns HTML parsing on; zero or a negative value turns it off.
                htmlEnabled = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // This key goes straight to the native view at once, unlike maxLines, which is
                // held and applied through setLines after parsing.
                nativeText.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (key == bgColorKey) {
                backgroundColor = value;
            } else if (key == widthKey) {
                // The width key is accepted here without storing anything.
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // The float overload covers keys whose values can carry fractions; textSize is rounded
        // before the dp conversion, so 14.6 becomes 15.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = Utils.dp2px(Math.round(value));
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (506010071 == key) {
                htmlEnabled = value > 0;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Expression values (Utils.isEL) are not stored in fields; they go into mViewCache with
        // the numeric code given in each branch, while literal values are kept in fields.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
            } else if (-675792745 == key) {
                // accepted without being stored
            } else if (-1003668786 == key) {
                // For these four keys a string value is always cached, whether or not it is an
                // expression.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (key == backgroundUrlKey) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    backgroundUrl = value;
                }
            } else if (key == textBindKey) {
                // A literal value for this key is accepted but dropped; only an expression is
                // cached.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (key == bgColorKey) {
                mViewCache.put(this, key, value, 3);
            } else if (key == widthKey) {
                mViewCache.put(this, key, value, 3);
            } else if (typeOneKey == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    typeOneText = value;
                }
            } else if (typeTwoKey == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    typeTwoText = value;
                }
            } else if (fallbackKey == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    fallbackText = value;
                }
            } else if (typeFourKey == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    typeFourText = value;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // RP values are converted with rp2px instead of dp2px and cover the size keys of the int
        // setter.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }


    public static class TextViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeTextView(context, viewCache);
        }
    }

    /**
     * HTML is parsed first; then, when lineHeight is set, the result is wrapped in a reused
     * builder with the line height scaled by mScaleFactor.
     */
    public void setRealText(String text) {
        CharSequence cs = text;
        if (htmlEnabled) {
            cs = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            // The builder is created on first use and kept in the public field for later calls.
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightBuilder.setContent(cs, (lineHeight * mScaleFactor));
            nativeText.setText(lineHeightBuilder);
        } else {
            nativeText.setText(cs);
        }
    }

    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;

    public void bindAd(AdItem2 data) {
        // Returns with nothing changed when the data, the VafContext or its construction context
        // is null.
        if (data == null) {
            return;
        }
        VafContext vafcontext = mContext;
        if (vafcontext == null) {
            return;
        }
        Context context = vafcontext.forViewConstruction();
        if (context == null) {
            return;
        }

        // Styles 1, 2 and 4 take their matching literal text, style 3 prefers the app name, and
        // any other style leaves the text empty; for example style 3 with an empty app name shows
        // fallbackText.
        int type = AdInfoHelper.getButtonStyle(context, data);
        String text = "";
        if (type == 1) {
            text = typeOneText;
        } else if (type == 2) {
            text = typeTwoText;
        } else if (type == 3) {
            AdAppInfo appInfo = data.getAppInfo();
            if (AdInfoHelper.isValidAppInfo(appInfo) && appInfo != null) {
                String appName = appInfo.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    text = appName;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = fallbackText;
            }
        } else if (type == 4) {
            text = typeFourText;
        }

        // Stored in the field so that a later onParseValueFinished shows the same text.
        this.text = text;

        final String picUrl = backgroundUrl;
        int color = backgroundColor;
        // A colour of 0 counts as unset and is replaced by a fixed parsed colour.
        if (color == 0) {
            color = ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 216));
        }

        // Without an image URL only the colour is applied; with one, the colour is used only on a
        // load error, and a loaded bitmap or file first clears the colour to 0.
        if (com.vivo.advv.TextUtils.isEmpty(picUrl)) {
            nativeText.setTvBg(color);
        } else {
            // Copied to a final local so the anonymous callback can capture it.
            final int tempColor = color;
            ImageLoader.getInstance().load(picUrl, new ImageLoadCallback() {

                @Override
                public void onBitmap(String str, Bitmap bitmap) {
                    super.onBitmap(str, bitmap);
                    NativeTextView.getNativeText(NativeTextView.this).setTvBg(0);
                    NativeTextView.getNativeText(NativeTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onFile(String str, byte[] imageData, File file) {
                    super.onFile(str, imageData, file);
                    NativeTextView.getNativeText(NativeTextView.this).setTvBg(0);
                    NativeTextView.getNativeText(NativeTextView.this).loadImage(imageData, file);
                }

                @Override
                public void onError(VivoAdError adError) {
                    NativeTextView.getNativeText(NativeTextView.this).setTvBg(tempColor);
                }
            });
        }

        // The text is set at the end, however the background is resolved.
        setRealText(text);
    }
}
