/*
 * Adds text to a LinearLayout as stacked JustifiedTextView rows. appendText first swaps one
 * substring for another, then splits the text on a separator and adds one row per piece through
 * addTextView. createTextView builds each row with fixed styling.
 */
package app.ui.widget;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnodor.justify.JustifiedTextView;

public class TextLayoutHelper {
    public static void addTextView(String text, View view) {
        // Any view that is not a LinearLayout is ignored without notice.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView createTextView = createTextView(linearLayout.getContext());
            createTextView.setText(text);
            linearLayout.addView(createTextView);
        }
    }

    public static void appendText(String text, View view) {
        if (view == null) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            if (text.contains(StringDecoder2.decode(new byte[]{}, 228))) {
                text = text.replace(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 42));
            }
        }

        // Text without the separator becomes a single row.
        if (!text.contains(StringDecoder.decode(new byte[]{}, 228))) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 140));
            addTextView(text, view);
            return;
        }

        String[] split = text.split(StringDecoder.decode(new byte[]{}, 228));
        // Trailing empty pieces are dropped, so text made only of separators yields no pieces and
        // falls through to one row below.
        if (split != null && split.length > 0) {
            for (String line : split) {
                addTextView(line, view);
            }
            return;
        }
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 61));
        addTextView(text, view);
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView justifiedTextView = new JustifiedTextView(context);
        // Adds 10dp of extra spacing in pixels, with a multiplier of 1.
        justifiedTextView.setLineSpacing(dpToPx(context, 10.0f), 1.0f);
        justifiedTextView.setTextColor(Color.BLACK);
        // The float overload is in sp.
        justifiedTextView.setTextSize(16.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin of 4 is in raw pixels, not dp.
        layoutParams.setMargins(0, 4, 0, 0);
        justifiedTextView.setLayoutParams(layoutParams);
        return justifiedTextView;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
