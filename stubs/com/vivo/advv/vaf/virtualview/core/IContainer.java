// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.core;

/** The Android view that holds a template's root view. */
public interface IContainer {
    ViewBase getVirtualView();

    void destroy();
}
