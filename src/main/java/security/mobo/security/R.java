package security.mobo.security;

public final class R {
  private R() {}

  public static final class color {
    public static final int colorAccent = 0x7f060030;
    public static final int colorPrimary = 0x7f060031;
    public static final int colorPrimaryDark = 0x7f060032;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 0x7f0800af;
    public static final int ic_launcher_foreground = 0x7f0800b0;

    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;
    public static final int ic_launcher_round = 0x7f0d0001;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0e001e;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f0f0006;

    private style() {}
  }
}
