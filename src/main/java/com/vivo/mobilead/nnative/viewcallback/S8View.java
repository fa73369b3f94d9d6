package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad widget whose clicks are reported as area 8. */
public interface S8View {
}
