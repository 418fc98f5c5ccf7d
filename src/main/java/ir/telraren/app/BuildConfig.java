package ir.telraren.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ir.telraren.app";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "bazaar";

  public static final int VERSION_CODE = 98;

  public static final String VERSION_NAME = "1.0.66";

  public static final String IAB_PUBLIC_KEY = "YOUR_IAB_PUBLIC_KEY";

  public static final String MYKET_IAB_PUBLIC_KEY = "YOUR_MYKET_IAB_PUBLIC_KEY";

  public static final String STORE_CHANNEL = "bazaar";
}
