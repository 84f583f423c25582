package com.lorritia.dwtd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorritia.dwtd";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.1.221";
  public static final int VERSION_CODE = 100221;
}
