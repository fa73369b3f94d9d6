/*
 * Static helpers that turn template style values into pixels and sizes. parseMargins reads a
 * four-value margin string and converts each value by its unit, through toPx or a dp conversion.
 * getActionParamText pulls one text field out of a view's JSON action parameter. getScaleRatio
 * clamps the requested express width against the screen width in dp and a template minimum from
 * getDefaultSize, then returns that width's share of the screen.
 */
package com.vivo.mobilead.unified.base.vafutil;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ExtraModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.NetworkUtils;

import org.json.JSONObject;

public final class VafStyleHelper {

    // Parses a bracketed list of exactly four values into a model.
    public static ExtraModel parseMargins(VafContext vafContext, String margins) {
        if (margins != null) {
            String trim = margins.trim();
            // Both delimiters must be present after trimming. Otherwise an error is logged and
            // null is returned.
            if (!trim.startsWith(StringDecoder.decode(new byte[0], 67)) || !trim.endsWith(StringDecoder.decode(new byte[0], 240))) {
                VVLog.e(StringDecoder.decode(new byte[0], 50), StringDecoder2.decode(new byte[0], 242));
                return null;
            }

            // Drops exactly one character from each end before splitting, so each delimiter is
            // handled as a single character.
            String[] split = trim.substring(1, trim.length() - 1).split(StringDecoder.decode(new byte[0], 205));
            if (split.length == 4) {
                int i = 0;
                float[] value = new float[split.length];

                while(i < split.length) {
                    try {
                        String px = StringDecoder.decode(new byte[0], 166);
                        String rp = StringDecoder2.decode(new byte[0], 216);
                        // A part ending in the suffix held in px is used as is. A part ending in
                        // the suffix held in rp goes through toPx. Any other part is parsed as dp
                        // and scaled by dp2px.
                        if (split[i].endsWith(px)) {
                            value[i] = Float.parseFloat(split[i].substring(0, split[i].length() - px.length()));
                        } else if (split[i].endsWith(rp)) {
                            value[i] = (float)toPx(vafContext, (double)Float.parseFloat(split[i].substring(0, split[i].length() - rp.length())));
                        } else {
                            value[i] = Utils.dp2px(Float.parseFloat(split[i]));
                        }

                        ++i;
                    } catch (Exception ignore) {
                        // One unparseable value rejects the whole list with null, not a partial
                        // model.
                        return null;
                    }
                }

                if (i != split.length) {
                    return null;
                } else {
                    ExtraModel model = new ExtraModel();
                    // The four values map in order to left, top, right and bottom.
                    model.setLeft(value[0]);
                    model.setTop(value[1]);
                    model.setRight(value[2]);
                    model.setBottom(value[3]);
                    return model;
                }
            } else {
                // Any count other than four is logged along with the actual count and rejected.
                VVLog.e(StringDecoder.decode(new byte[0], 231), StringDecoder.decode(new byte[0], 64) + split.length);
                return null;
            }
        }
        return null;
    }

    public static int toPx(VafContext context, double val) {
        if (context == null) {
            // Without a context or view manager, the value is only truncated toward zero with no
            // scaling, so 3.7 becomes 3.
            return (int)val;
        } else {
            ViewManager viewMgr = context.getViewManager();
            return viewMgr != null ? viewMgr.rp2px(val) : (int)val;
        }
    }

    public static String getActionParamText(ViewBase cptView) {
        if (cptView == null) {
            return "";
        } else {
            String vafActionParam = cptView.getActionParam();
            // Both the Android check and the framework's own empty check must pass. A null view,
            // an empty param or JSON that fails to parse all give "".
            if (!TextUtils.isEmpty(vafActionParam) && !com.vivo.advv.TextUtils.isEmpty(vafActionParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(vafActionParam);
                    String text = JsonParserUtil.getString(StringDecoder2.decode(new byte[0], 119), jsonObject);
                    return text;
                } catch (Exception ignore) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    public static int[] getDefaultSize(int templateId) {
        // Width and height in dp. Template ids without a case of their own keep 240 by 210.
        int[] defaultSize = new int[]{240, 210};
        switch(templateId) {
            case 1:
                defaultSize = new int[]{240, 173};
                break;
            case 2:
                defaultSize = new int[]{240, 125};
                break;
            case 3:
                defaultSize = new int[]{240, 100};
                break;
            case 4:
                // Template 4 has no break of its own, but the labels after it end at a break, so
                // it keeps 240 by 100.
                defaultSize = new int[]{240, 100};
            case 5:
            case 6:
            default:
                break;
            case 7:
                defaultSize = new int[]{131, 292};
        }

        return defaultSize;
    }

    public static float getScaleRatio(AdParams params, Context context, int templateId) {
        if (params != null && context != null) {
            // Screen width converted from pixels to dp. Zero is treated as unknown, and scaling is
            // skipped.
            int realTotalWidthDp = DensityUtils.px2dip(context, NetworkUtils.getScreenWidth(context));
            if (realTotalWidthDp == 0) {
                return 1.0F;
            } else {
                int[] defaultSize = getDefaultSize(templateId);
                // A value of -1 means no width was requested, and 360 dp is used instead.
                int paramsExpressWidth = params != null && params.getNativeExpressWidth() != -1 ? params.getNativeExpressWidth() : 360;
                // The two checks are exclusive: a width above the screen is capped, and otherwise
                // a width below the template width is raised to it. With a 392 dp screen and no
                // request, 360/392 gives about 0.92. A request of 100 for template 1 becomes 240,
                // giving about 0.61. On a screen narrower than the template width, a small request
                // is still raised, so the ratio exceeds 1.
                if (paramsExpressWidth > realTotalWidthDp) {
                    paramsExpressWidth = realTotalWidthDp;
                } else if (paramsExpressWidth < defaultSize[0]) {
                    paramsExpressWidth = defaultSize[0];
                }

                return (float)paramsExpressWidth / (float)realTotalWidthDp;
            }
        } else {
            return 1.0F;
        }
    }
}
