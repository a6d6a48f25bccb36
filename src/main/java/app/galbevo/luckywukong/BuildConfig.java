package app.galbevo.luckywukong;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.galbevo.luckywukong.fb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "facebook";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.4";
  public static final int MODE = 5;
}
