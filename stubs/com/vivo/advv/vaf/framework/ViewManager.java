// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.framework;

public class ViewManager {
    /** Template units per screen width. */
    private static final double RP_WIDTH = 750;
    private final VafContext context;

    ViewManager(VafContext context) {
        this.context = context;
    }

    /** Template size (rp: 1/750 of the screen width) to pixels. */
    public int rp2px(double rp) {
        return (int) (rp * context.forViewConstruction().getResources().getDisplayMetrics().widthPixels / RP_WIDTH);
    }
}
