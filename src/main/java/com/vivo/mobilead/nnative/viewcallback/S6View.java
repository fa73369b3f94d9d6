package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad widget whose clicks are reported as area 6. */
public interface S6View {
}
