package com.tencent.news.nightplugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.news.nightplugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal_";
  public static final int VERSION_CODE = 1778241561;
  public static final String VERSION_NAME = "1.0";
}
