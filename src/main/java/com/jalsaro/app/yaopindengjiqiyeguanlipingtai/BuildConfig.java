package com.jalsaro.app.yaopindengjiqiyeguanlipingtai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalsaro.app.yaopindengjiqiyeguanlipingtai";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 123;
  public static final String VERSION_NAME = "v1.1.23";
}
