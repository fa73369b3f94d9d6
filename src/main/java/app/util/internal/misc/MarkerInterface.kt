package app.util.internal.misc

/**
 * Marker interface.
 */
interface MarkerInterface
