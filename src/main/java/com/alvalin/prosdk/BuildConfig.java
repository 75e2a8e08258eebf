package com.alvalin.prosdk;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.alvalin.prosdk";
  public static final String BUILD_TYPE = "debug";
}
