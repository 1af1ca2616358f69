package com.pelmevio.product;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelmevio.persona";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "persona_production";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2";
  public static final String HOST = "https://api.app.example:443/ws/api/app/persona/";
}
