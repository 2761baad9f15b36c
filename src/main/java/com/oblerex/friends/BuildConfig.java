package com.oblerex.friends;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.oblerex.friends";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 30004;

  public static final String VERSION_NAME = "1.1.5";
}
