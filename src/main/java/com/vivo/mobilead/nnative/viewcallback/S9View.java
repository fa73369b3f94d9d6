package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad widget whose clicks are reported as area 9. */
public interface S9View {
}
