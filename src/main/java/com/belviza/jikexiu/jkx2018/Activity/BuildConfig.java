package com.belviza.jikexiu.jkx2018.Activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jikexiu.android.engineer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pugongying";
  public static final int VERSION_CODE = 101051;
  public static final String VERSION_NAME = "10.10.51";
}
