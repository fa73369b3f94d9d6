// Stand-in for android-gif-drawable's GifImageView (served only as an AAR): an ImageView that would
// animate GIF resources; here it shows their first frame like any ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
