package com.yc.sheetmusic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.yc.sheetmusic";
  public static final String BUILD_TYPE = "release";
  public static final Integer time = 20210528;
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "23.11.21";
}
