package com.duowan.yytvmain;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.duowan.yytvmain";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 373;
  public static final String VERSION_NAME = "1.0.5";
  /**
   * product id
   */
  public static final String PRODUCT_ID = "yytvmain-android";
  /**
   * build id
   */
  public static final String BUILD_ID = "20180321-373-r2048628";
  /**
   * sdk version
   */
  public static final String SDK_VERSION = "1.61";
  /**
   * platform
   */
  public static final String PLATFORM = "tv";
  /**
   * library version
   */
  public static final String LIBRARY_VERSION = "3.4.39";
  /**
   * plugin id
   */
  public static final String PLUGIN_ID = "30";
  /**
   * module name
   */
  public static final String MODULE_NAME = "yytvmain";
  /**
   * internal test flag
   */
  public static final boolean IS_INTERNAL_TEST = false;
  /**
   * official release flag
   */
  public static final boolean IS_OFFICIAL = true;
}
