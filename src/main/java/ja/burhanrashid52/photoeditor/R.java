package ja.burhanrashid52.photoeditor;

public final class R {
  private R() {}

  public static final class attr {
    public static int photo_src = 2130969895;

    private attr() {}
  }

  public static final class drawable {
    public static int ic_remove = 2131231593;

    public static int rounded_border_tv = 2131231979;

    private drawable() {}
  }

  public static final class id {
    public static int frmBorder = 2131362655;

    public static int imgPhotoEditorClose = 2131362804;

    public static int imgPhotoEditorImage = 2131362805;

    public static int tvPhotoEditorText = 2131364048;

    private id() {}
  }

  public static final class layout {
    public static int view_photo_editor_image = 2131558891;

    public static int view_photo_editor_text = 2131558892;

    private layout() {}
  }

  public static final class styleable {
    public static int[] PhotoEditorView = { 2130969895 };

    public static int PhotoEditorView_photo_src = 0;

    private styleable() {}
  }
}
