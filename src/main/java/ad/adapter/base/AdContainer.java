/*
 * Lets ad code place a named view into a host and reach its Activity.
 */
package ad.adapter.base;

import android.app.Activity;
import android.view.View;

public interface AdContainer {
    void addADView(View view, String name);

    Activity getActivity();
}
