package com.vi.db;

/**
 * A class to inspect the build configuration.
 * 
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = null;
  public static final String BUILD_TYPE = null;
}
