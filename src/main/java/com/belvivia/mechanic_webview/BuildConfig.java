package com.belvivia.mechanic_webview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belvivia.mechanic_webview";
  public static final String BUILD_TYPE = "release";
}
