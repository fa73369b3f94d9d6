package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad widget whose clicks are reported as area 5. */
public interface S5View {
}
