/*
 * Holds the integer resource identifier of the app name string.
 */
package com.qq.e;

final class string {

    private string(){

    }

    public static final int app_name = 2131689503;
}
