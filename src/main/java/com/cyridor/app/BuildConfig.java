package com.cyridor.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyridor.asupertaxi.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "asupertaxi";
  public static final int VERSION_CODE = 30023;
  public static final String VERSION_NAME = "3.0.23";
}
