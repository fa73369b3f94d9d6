// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.view.text;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template text, shown by a TextView. */
public class NativeText extends NativeViewBase {

    /** Text whose lines all take the given height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence text, final float lineHeight) {
            clear();
            clearSpans();
            append(text);
            setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence t, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                    int extra = Math.round(lineHeight) - (fm.descent - fm.ascent);
                    fm.descent += extra / 2;
                    fm.ascent -= extra - extra / 2;
                    fm.bottom = fm.descent;
                    fm.top = fm.ascent;
                }
            }, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public NativeText(VafContext context, ViewCache cache) {
        super(context, cache);
        __mNative = new TextView(context.forViewConstruction());
    }

    /**
     * Of the text element's own attributes only text is read here; others that the library's text
     * element takes, such as textColor or lines, go to ViewBase in this stub and are not applied.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        if (key == "text".hashCode()) {
            setText(value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    public String getText() {
        return ((TextView) __mNative).getText().toString();
    }

    public void setText(String text) {
        ((TextView) __mNative).setText(text);
    }
}
