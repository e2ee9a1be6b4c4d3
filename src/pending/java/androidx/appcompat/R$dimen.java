/*
 * Holds integer identifiers for dimension resources under androidx.appcompat, one public static
 * final int per name. Callers pass a field's value to Android's Resources lookups such as
 * getDimension or getDimensionPixelSize, which return the size stored under that number in the
 * app's resource table. The class itself holds no sizes, no state and no methods, so nothing has
 * to be created or called in any order. No two fields share a value. The listed order is not
 * numeric: the fields from abc_action_bar_stacked_max_height onward fill gaps left by the fields
 * above them.
 */
package androidx.appcompat;

/**
 * Each field is a compile-time constant, so Java copies its number into any class that reads it
 * and allows it as a switch case label. Editing a value here does not change classes built against
 * the old number until they are built again.
 */
public final class R$dimen {
  /**
   * The fields from here to abc_text_size_title_material_toolbar number seventy, and the eight
   * later fields that fill their holes bring the total to seventy-eight. Together they cover every
   * value from 2131165189 through 2131165266 with none missing.
   */
  public static final int abc_action_bar_content_inset_material = 2131165189;

  public static final int abc_action_bar_content_inset_with_nav = 2131165190;

  public static final int abc_action_bar_default_height_material = 2131165191;

  public static final int abc_action_bar_default_padding_end_material = 2131165192;

  public static final int abc_action_bar_default_padding_start_material = 2131165193;

  public static final int abc_action_bar_elevation_material = 2131165194;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165195;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165196;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165197;

  /**
   * This value steps from 2131165197 straight to 2131165200. The two skipped numbers, 2131165198
   * and 2131165199, belong to abc_action_bar_stacked_max_height and
   * abc_action_bar_stacked_tab_max_width near the end of the class.
   */
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165200;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165201;

  public static final int abc_action_button_min_height_material = 2131165202;

  public static final int abc_action_button_min_width_material = 2131165203;

  public static final int abc_action_button_min_width_overflow_material = 2131165204;

  public static final int abc_alert_dialog_button_bar_height = 2131165205;

  public static final int abc_alert_dialog_button_dimen = 2131165206;

  public static final int abc_button_inset_horizontal_material = 2131165207;

  public static final int abc_button_inset_vertical_material = 2131165208;

  public static final int abc_button_padding_horizontal_material = 2131165209;

  public static final int abc_button_padding_vertical_material = 2131165210;

  /**
   * The values 2131165211 and 2131165212 between the previous field and this one are held by
   * abc_cascading_menus_min_smallest_width and abc_config_prefDialogWidth further down.
   */
  public static final int abc_control_corner_material = 2131165213;

  public static final int abc_control_inset_material = 2131165214;

  public static final int abc_control_padding_material = 2131165215;

  public static final int abc_dialog_corner_radius_material = 2131165216;

  public static final int abc_dialog_fixed_height_major = 2131165217;

  public static final int abc_dialog_fixed_height_minor = 2131165218;

  public static final int abc_dialog_fixed_width_major = 2131165219;

  public static final int abc_dialog_fixed_width_minor = 2131165220;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165221;

  public static final int abc_dialog_list_padding_top_no_title = 2131165222;

  public static final int abc_dialog_min_width_major = 2131165223;

  public static final int abc_dialog_min_width_minor = 2131165224;

  public static final int abc_dialog_padding_material = 2131165225;

  public static final int abc_dialog_padding_top_material = 2131165226;

  public static final int abc_dialog_title_divider_material = 2131165227;

  public static final int abc_disabled_alpha_material_dark = 2131165228;

  public static final int abc_disabled_alpha_material_light = 2131165229;

  /**
   * The preceding numbers 2131165230 and 2131165231 belong to abc_dropdownitem_icon_width and
   * abc_dropdownitem_text_padding_left below.
   */
  public static final int abc_dropdownitem_text_padding_right = 2131165232;

  public static final int abc_edit_text_inset_bottom_material = 2131165233;

  public static final int abc_edit_text_inset_horizontal_material = 2131165234;

  public static final int abc_edit_text_inset_top_material = 2131165235;

  /**
   * A number here is only useful if the app's resource table has an entry with the same value.
   * Changing it on its own makes a lookup return another entry's size, or throw
   * Resources.NotFoundException if no dimension sits there.
   */
  public static final int abc_floating_window_z = 2131165236;

  public static final int abc_list_item_height_large_material = 2131165237;

  public static final int abc_list_item_height_material = 2131165238;

  public static final int abc_list_item_height_small_material = 2131165239;

  public static final int abc_list_item_padding_horizontal_material = 2131165240;

  public static final int abc_panel_menu_list_width = 2131165241;

  public static final int abc_progress_bar_height_material = 2131165242;

  /**
   * The skipped values 2131165243 and 2131165244 are held by abc_search_view_preferred_height and
   * abc_search_view_preferred_width at the end of the class.
   */
  public static final int abc_seekbar_track_background_height_material = 2131165245;

  public static final int abc_seekbar_track_progress_height_material = 2131165246;

  public static final int abc_select_dialog_padding_start_material = 2131165247;

  public static final int abc_switch_padding = 2131165248;

  public static final int abc_text_size_body_1_material = 2131165249;

  public static final int abc_text_size_body_2_material = 2131165250;

  public static final int abc_text_size_button_material = 2131165251;

  public static final int abc_text_size_caption_material = 2131165252;

  public static final int abc_text_size_display_1_material = 2131165253;

  public static final int abc_text_size_display_2_material = 2131165254;

  public static final int abc_text_size_display_3_material = 2131165255;

  public static final int abc_text_size_display_4_material = 2131165256;

  public static final int abc_text_size_headline_material = 2131165257;

  public static final int abc_text_size_large_material = 2131165258;

  public static final int abc_text_size_medium_material = 2131165259;

  public static final int abc_text_size_menu_header_material = 2131165260;

  public static final int abc_text_size_menu_material = 2131165261;

  public static final int abc_text_size_small_material = 2131165262;

  public static final int abc_text_size_subhead_material = 2131165263;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165264;

  public static final int abc_text_size_title_material = 2131165265;

  public static final int abc_text_size_title_material_toolbar = 2131165266;

  /**
   * The values jump from 2131165266 to 2131165410, and none of the 143 numbers between them is
   * used in this class. This new run climbs one at a time up to 2131165416.
   */
  public static final int compat_button_inset_horizontal_material = 2131165410;

  public static final int compat_button_inset_vertical_material = 2131165411;

  public static final int compat_button_padding_horizontal_material = 2131165412;

  public static final int compat_button_padding_vertical_material = 2131165413;

  public static final int compat_control_corner_material = 2131165414;

  public static final int compat_notification_large_icon_max_height = 2131165415;

  public static final int compat_notification_large_icon_max_width = 2131165416;

  /**
   * After a gap above 2131165416, this run holds only the two values 2131165533 and 2131165534.
   */
  public static final int disabled_alpha_material_dark = 2131165533;

  public static final int disabled_alpha_material_light = 2131165534;

  /**
   * The seven fields from here to hint_pressed_alpha_material_light take 2131165562 through
   * 2131165568 without a gap.
   */
  public static final int highlight_alpha_material_colored = 2131165562;

  public static final int highlight_alpha_material_dark = 2131165563;

  public static final int highlight_alpha_material_light = 2131165564;

  public static final int hint_alpha_material_dark = 2131165565;

  public static final int hint_alpha_material_light = 2131165566;

  public static final int hint_pressed_alpha_material_dark = 2131165567;

  public static final int hint_pressed_alpha_material_light = 2131165568;

  /**
   * The values jump to 2131166069, and this run of four ends at 2131166072.
   */
  public static final int notification_action_icon_size = 2131166069;

  public static final int notification_action_text_size = 2131166070;

  public static final int notification_big_circle_margin = 2131166071;

  public static final int notification_content_margin_start = 2131166072;

  /**
   * The values resume at 2131166077, so 2131166073 through 2131166076 are not assigned in this
   * class. This run then climbs without a gap to 2131166087.
   */
  public static final int notification_large_icon_height = 2131166077;

  public static final int notification_large_icon_width = 2131166078;

  public static final int notification_main_column_padding_top = 2131166079;

  public static final int notification_media_narrow_margin = 2131166080;

  public static final int notification_right_icon_size = 2131166081;

  public static final int notification_right_side_padding_top = 2131166082;

  public static final int notification_small_icon_background_padding = 2131166083;

  public static final int notification_small_icon_size_as_large = 2131166084;

  public static final int notification_subtext_size = 2131166085;

  public static final int notification_top_pad = 2131166086;

  public static final int notification_top_pad_large_text = 2131166087;

  /**
   * The span 2131166311 to 2131166318 is filled by the four tooltip fields starting here and the
   * four tooltip fields at the end of the class.
   */
  public static final int tooltip_corner_radius = 2131166311;

  public static final int tooltip_horizontal_padding = 2131166312;

  public static final int tooltip_margin = 2131166313;

  /**
   * The skipped values 2131166314 and 2131166315 belong to tooltip_precise_anchor_extra_offset and
   * tooltip_precise_anchor_threshold below.
   */
  public static final int tooltip_vertical_padding = 2131166316;

  /**
   * From here on, each field takes a number that falls in a gap above. Code that scans these
   * fields must therefore not assume that declaration order matches value order, and a new value
   * has to be checked against the whole class, not just the last field.
   */
  public static final int abc_action_bar_stacked_max_height = 2131165198;

  public static final int abc_action_bar_stacked_tab_max_width = 2131165199;

  public static final int abc_cascading_menus_min_smallest_width = 2131165211;

  public static final int abc_config_prefDialogWidth = 2131165212;

  public static final int abc_dropdownitem_icon_width = 2131165230;

  public static final int abc_dropdownitem_text_padding_left = 2131165231;

  public static final int abc_search_view_preferred_height = 2131165243;

  public static final int abc_search_view_preferred_width = 2131165244;

  public static final int tooltip_precise_anchor_extra_offset = 2131166314;

  public static final int tooltip_precise_anchor_threshold = 2131166315;

  /**
   * These two values, 2131166317 and 2131166318, follow directly after the 2131166316 of
   * tooltip_vertical_padding and close the tooltip run.
   */
  public static final int tooltip_y_offset_non_touch = 2131166317;

  public static final int tooltip_y_offset_touch = 2131166318;
}
