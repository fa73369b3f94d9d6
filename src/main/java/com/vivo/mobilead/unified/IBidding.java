package com.vivo.mobilead.unified;

/**
 * An ad loader that takes part in bidding (the express ad loaders).
 */
public interface IBidding {
}
