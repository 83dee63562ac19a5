package guru.screentime.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "guru.sta.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "publication";
  public static final String SUBSCRIPTION_OVERRIDE_STATE = "ACTIVE";
  public static final int VERSION_CODE = 1717639310;
  public static final String VERSION_NAME = "1.3.2";
}
