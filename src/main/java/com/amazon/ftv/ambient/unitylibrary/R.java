package com.amazon.ftv.ambient.unitylibrary;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static final int action_settings = 2131820594;
    public static final int app_name = 2131820630;
    public static final int game_view_content_description = 2131820763;
  }

  public static final class style {
    private style() {
    }

    public static final int BaseUnityTheme = 2131886297;
    public static final int UnityThemeSelector = 2131886703;
    public static final int UnityThemeSelector_Translucent = 2131886704;
  }
}
