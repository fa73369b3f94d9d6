package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad widget whose clicks are reported as area 3. */
public interface S3View {
}
