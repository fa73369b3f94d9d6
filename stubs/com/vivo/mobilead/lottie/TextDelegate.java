// Stand-in for the vendor's repackaged Lottie (com.vivo.mobilead.lottie.TextDelegate): the texts an animation
// shows in place of its own; the LottieView stand-in draws no text. Called members only.
package com.vivo.mobilead.lottie;

import com.vivo.ad.view.LottieView;

public class TextDelegate {
    public TextDelegate(LottieView view) {
    }

    public void setCacheText(boolean cacheText) {
    }
}
