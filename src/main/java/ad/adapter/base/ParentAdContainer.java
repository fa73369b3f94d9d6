/*
 * Extends AdContainer with access to a parent ViewGroup, redeclaring the inherited methods
 * unchanged.
 */
package ad.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface ParentAdContainer extends AdContainer {
    @Override
    void addADView(View view, String name);

    @Override
    Activity getActivity();

    ViewGroup getParent();
}
