/*
 * Color arithmetic on packed ARGB ints: alpha compositing, WCAG relative luminance and contrast
 * ratio, a search for the lowest foreground alpha, and RGB-to-HSL conversion. contrastRatio first
 * composites a translucent foreground over the opaque background, and minAlphaForContrast calls
 * contrastRatio again for each alpha it tries. HSL results are written into a caller-supplied
 * array of at least three floats.
 */
package com.vivo.mobilead.util.palette;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.graphics.Color;

public class ColorUtils {

    private static int compositeChannel(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        // A combined alpha of 0 means a fully transparent result, and returning 0 here also avoids
        // dividing by zero.
        if (a == 0) {
            return 0;
        }
        // Source-over in integer math. The background is weighted by its alpha and by the
        // foreground's leftover transparency, the foreground by its own alpha, and the sum is
        // divided by the result alpha. Example: red 255 at alpha 128 over opaque black with a=255
        // gives 255*255*128/(255*255)=128.
        return (bg * bgAlpha * (255 - fgAlpha) + 255 * fg * fgAlpha) / (255 * a);
    }

    private static int screenChannel(int a, int b) {
        // Screen blend of two alphas. Example: 128 and 128 give 255-127*127/255=255-63=192, while
        // any input of 255 gives 255.
        return 255 - (255 - b) * (255 - a) / 255;
    }

    public static int compositeColors(int fg, int bg) {
        final int bgAlpha = Color.alpha(bg);
        final int fgAlpha = Color.alpha(fg);
        final int a = screenChannel(fgAlpha, bgAlpha);

        final int r = compositeChannel(Color.red(fg), fgAlpha, Color.red(bg), bgAlpha, a);
        final int g = compositeChannel(Color.green(fg), fgAlpha, Color.green(bg), bgAlpha, a);
        final int b = compositeChannel(Color.blue(fg), fgAlpha, Color.blue(bg), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 226));
        }
        // The mask keeps the RGB bytes, and the shift puts the new alpha in the top byte.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static double relativeLuminance(int color) {
        final double r = Color.red(color) / 255.0;
        final double g = Color.green(color) / 255.0;
        final double b = Color.blue(color) / 255.0;

        // sRGB channels are linearized as in the WCAG formula, using a linear segment below
        // 0.03928 and a 2.4 power curve above it.
        final double r2 = r < 0.03928 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4d);
        final double g2 = g < 0.03928 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4d);
        final double b2 = b < 0.03928 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4d);

        // Green has the largest weight, and the result runs from 0 for black to 1 for white.
        return 0.2126 * r2 + 0.7152 * g2 + 0.0722 * b2;
    }

    public static double contrastRatio(int foreground, int background) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 51));
        }
        if (Color.alpha(foreground) < 255) {
            foreground = compositeColors(foreground, background);
        }

        // Adding 0.05 keeps the ratio finite for black. Black on white gives 1.05/0.05=21.
        final double luminance1 = relativeLuminance(foreground) + 0.05;
        final double luminance2 = relativeLuminance(background) + 0.05;

        // Now return the lighter luminance divided by the darker luminance
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    public static int minAlphaForContrast(int foreground, int background,
                                          float minContrastRatio) {
        final int bgAlpha = Color.alpha(background);
        if (bgAlpha != 255) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 237));
        }

        // An opaque foreground without enough contrast can never reach the ratio
        final double opaqueRatio = ColorUtils.contrastRatio(withAlpha(foreground, 255), background);
        // -1 tells the caller that no alpha can reach the ratio.
        if (opaqueRatio < minContrastRatio) {
            return -1;
        }

        // Binary search for the lowest alpha that still gives enough contrast
        int minAlpha = 0;
        int maxAlpha = 255;
        // Each step halves the range, from 255 to about 128, 64, 32, 16 and 8, so the width test
        // ends the loop after about five passes, well before the 11-pass cap.
        for (int i = 0; i <= 10 && maxAlpha - minAlpha > 10; i++) {
            final int testAlpha = (minAlpha + maxAlpha) / 2;
            final double testRatio = ColorUtils.contrastRatio(withAlpha(foreground, testAlpha), background);
            if (testRatio < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }
        }

        // maxAlpha starts at 255, which passed the test above, and later takes only alphas that
        // passed. The result therefore always meets the ratio, but may be up to 10 above the true
        // minimum.
        return maxAlpha;
    }

    private static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static void rgbToHsl(int r, int g, int b, float[] hsl) {
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h;
        float s;
        float l = (max + min) / 2f;

        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                // When red is the maximum, this sector can be negative; the wrap at 697 corrects
                // it. Example: pure blue takes the last branch with 0+4=4, which becomes 240
                // degrees.
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            // The denominator is zero only when l is 0 or 1, and both need max==min, a case
            // handled above.
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        // Clamping keeps float rounding inside 0..360 and 0..1.
        hsl[0] = clamp(h, 0f, 360f);
        hsl[1] = clamp(s, 0f, 1f);
        hsl[2] = clamp(l, 0f, 1f);
    }

    public static void colorToHsl(int color, float[] hsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
    }
}
