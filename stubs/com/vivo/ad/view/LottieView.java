// Stand-in for the vendor's repackaged Lottie animation view (com.vivo.ad.view.LottieView, no file of it here):
// an image view that plays no animation; called members only.
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

public class LottieView extends ImageView {

    public LottieView(Context context) {
        super(context);
    }

    /** Nothing plays here, so there is nothing to pause. */
    public void pauseAnimation() {
    }
}
