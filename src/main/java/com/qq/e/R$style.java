/*
 * Holds integer resource identifiers for two dialog animation styles and a fullscreen dialog
 * style.
 */
package com.qq.e;

final class style {

    private style(){

    }
    public static final int DialogAnimationRight = 2131755253;
    public static final int DialogAnimationUp    = 2131755254;
    public static final int DialogFullScreen     = 2131755257;
}
