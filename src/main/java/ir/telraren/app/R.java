package ir.telraren.app;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class drawable {
    public static int attendance_negative = 2131230840;

    public static int attendance_present = 2131230841;

    public static int attendance_unset = 2131230842;

    public static int ic_cafebazaar = 2131230830;

    public static int ic_delete = 2131230843;

    public static int ic_edit = 2131230844;

    public static int ic_launcher = 2131230837;

    public static int ic_launcher_foreground = 2131230838;

    public static int ic_myket = 2131230839;

    public static int icon_calendar = 2131230845;

    private drawable() {}
  }

  public static final class font {
    public static int vazirmatn = 2131296256;

    public static int vazirmatn_bold = 2131296257;

    public static int vazirmatn_medium = 2131296258;

    public static int vazirmatn_regular = 2131296259;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689502;

    private string() {}
  }

  public static final class style {
    public static int Theme_ClassManager = 2131755278;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 2131886080;

    public static int locales_config = 2131886081;

    public static int network_security_config = 2131886082;

    private xml() {}
  }
}
