package com.obtanix.coloringbynumbersgirls;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtanix.coloringbynumbersgirls";
  public static final String BUILD_TYPE = "release";
  public static final String SUBSCRIBE_1_WEEK_ID = "noads_1week";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "2.4.1.4";
}
