package com.amazon.apl.android;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int aplTheme = 2130968627;

    public static final int defaultBackground = 2130968859;

    public static final int dpi = 2130968892;

    public static final int isRound = 2130969112;

    public static final int mode = 2130969310;

    public static final int pixelHeight = 2130969372;

    public static final int pixelWidth = 2130969373;

    private attr() {
    }
  }

  public static final class font {
    public static final int amazon_ember_bold_v2 = 2131296256;

    public static final int amazon_ember_display = 2131296257;

    public static final int amazon_ember_display_bold = 2131296258;

    public static final int amazon_ember_display_heavy = 2131296259;

    public static final int amazon_ember_display_light = 2131296260;

    public static final int amazon_ember_display_medium = 2131296261;

    public static final int amazon_ember_display_regular = 2131296262;

    public static final int amazon_ember_medium_v2 = 2131296263;

    public static final int amazon_ember_regular_v2 = 2131296264;

    private font() {
    }
  }

  public static final class id {
    public static final int action_double_tap = 2131427401;

    public static final int action_swipe_away = 2131427413;

    public static final int apl = 2131427446;

    public static final int auto = 2131427459;

    public static final int dark = 2131427619;

    public static final int hub = 2131427794;

    public static final int light = 2131427867;

    public static final int mobile = 2131427926;

    public static final int pc = 2131428005;

    public static final int tv = 2131428283;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_test = 2131623968;

    private layout() {
    }
  }

  public static final class string {
    public static final int accessibility_role_alert_description = 2131820572;

    public static final int accessibility_role_button_description = 2131820573;

    public static final int accessibility_role_combobox_description = 2131820574;

    public static final int accessibility_role_header_description = 2131820575;

    public static final int accessibility_role_image_description = 2131820576;

    public static final int accessibility_role_imagebutton_description = 2131820577;

    public static final int accessibility_role_link_description = 2131820578;

    public static final int accessibility_role_menu_description = 2131820579;

    public static final int accessibility_role_menuitem_description = 2131820580;

    public static final int accessibility_role_progressbar_description = 2131820581;

    public static final int accessibility_role_radiogroup_description = 2131820582;

    public static final int accessibility_role_scrollbar_description = 2131820583;

    public static final int accessibility_role_search_description = 2131820584;

    public static final int accessibility_role_tab_description = 2131820585;

    public static final int accessibility_role_tablist_description = 2131820586;

    public static final int accessibility_role_timer_description = 2131820587;

    public static final int accessibility_role_toolbar_description = 2131820588;

    private string() {
    }
  }

  public static final class styleable {
    public static final int[] APLLayout = {
            0x7f040033, 0x7f04011b, 0x7f04013c, 0x7f040218, 0x7f0402de, 0x7f04031c, 0x7f04031d
    };

    public static final int APLLayout_aplTheme = 0;

    public static final int APLLayout_defaultBackground = 1;

    public static final int APLLayout_dpi = 2;

    public static final int APLLayout_isRound = 3;

    public static final int APLLayout_mode = 4;

    public static final int APLLayout_pixelHeight = 5;

    public static final int APLLayout_pixelWidth = 6;

    private styleable() {
    }
  }
}
