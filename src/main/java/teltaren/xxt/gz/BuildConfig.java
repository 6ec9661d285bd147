package teltaren.xxt.gz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "teltaren.xxt.gz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 43;
  public static final String VERSION_NAME = "4.5";
}
