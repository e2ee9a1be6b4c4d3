/*
 * Holds 326 public int constants, one per name, in a final class with no methods and no instance
 * state. The names are sorted by character code, and the values rise in the same order, so no two
 * fields share a value and a field further down always holds a larger number. Each initializer is
 * a literal, so each field is a compile-time constant that javac copies into any class that reads
 * it. A value edited here therefore reaches those readers only once they are recompiled as well.
 * The values form several runs of consecutive numbers, with gaps of various sizes between the
 * runs.
 */
package com.google.android.material;

/**
 * Being final, the class cannot be extended. It declares no constructor, so the compiler adds a
 * public no-argument one, but an instance would hold nothing, and every read goes through the
 * static fields. The dollar sign is a legal Java identifier character, so the class name is used
 * exactly as written.
 */
public final class R$dimen {
    /**
     * Starts the first run of consecutive values, which covers 78 fields and ends at
     * abc_text_size_title_material_toolbar. The value here is 2131165189, and adding the 77 steps
     * to that last field gives 2131165266, which is what that field holds.
     */
    public static final int abc_action_bar_content_inset_material = 2131165189;
    /**
     * Each field is a constant expression, so it may appear as a case label in a switch or inside
     * an annotation argument, which a non-final static field cannot. Renaming or removing a field
     * makes those sites fail to compile. A changed value, by contrast, raises no error and leaves
     * the old copy in classes that were not rebuilt.
     */
    public static final int abc_action_bar_content_inset_with_nav = 2131165190;
    public static final int abc_action_bar_default_height_material = 2131165191;
    public static final int abc_action_bar_default_padding_end_material = 2131165192;
    public static final int abc_action_bar_default_padding_start_material = 2131165193;
    public static final int abc_action_bar_elevation_material = 2131165194;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165197;
    public static final int abc_action_bar_stacked_max_height = 2131165198;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165199;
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
    public static final int abc_cascading_menus_min_smallest_width = 2131165211;
    /**
     * This name mixes camel case into an otherwise lower-case name, yet it still sorts between
     * abc_cascading_menus_min_smallest_width and abc_control_corner_material. Comparison is by
     * character code, and "conf" comes before "cont", so the value order stays in step:
     * 2131165211, 2131165212, 2131165213.
     */
    public static final int abc_config_prefDialogWidth = 2131165212;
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
    /**
     * The light variant follows the dark one, with consecutive values 2131165228 and 2131165229,
     * because "dark" sorts before "light". The same dark-then-light order holds for the other
     * pairs below that end in these two words.
     */
    public static final int abc_disabled_alpha_material_light = 2131165229;
    public static final int abc_dropdownitem_icon_width = 2131165230;
    public static final int abc_dropdownitem_text_padding_left = 2131165231;
    public static final int abc_dropdownitem_text_padding_right = 2131165232;
    public static final int abc_edit_text_inset_bottom_material = 2131165233;
    public static final int abc_edit_text_inset_horizontal_material = 2131165234;
    public static final int abc_edit_text_inset_top_material = 2131165235;
    public static final int abc_floating_window_z = 2131165236;
    public static final int abc_list_item_height_large_material = 2131165237;
    public static final int abc_list_item_height_material = 2131165238;
    public static final int abc_list_item_height_small_material = 2131165239;
    public static final int abc_list_item_padding_horizontal_material = 2131165240;
    public static final int abc_panel_menu_list_width = 2131165241;
    public static final int abc_progress_bar_height_material = 2131165242;
    /**
     * The preferred height comes before the preferred width for the same reason, since h sorts
     * before w. Its value, 2131165243, is exactly one below the width's 2131165244.
     */
    public static final int abc_search_view_preferred_height = 2131165243;
    public static final int abc_search_view_preferred_width = 2131165244;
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
    /**
     * Ends the first run at 2131165266. This field comes after abc_text_size_title_material
     * because a name that is a prefix of another name sorts first, so the shorter name gets the
     * smaller value, 2131165265.
     */
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * action_bar_size follows at 2131165269, three above the previous field, so the first run ends
     * here. The name sorts after every abc_ name because b precedes c, which keeps name order and
     * value order in agreement.
     */
    public static final int action_bar_size = 2131165269;
    /**
     * Jumps by 47 to 2131165316. Values are therefore not dense across the class, and one field's
     * value cannot be worked out from a neighbour's across such a gap.
     */
    public static final int appcompat_dialog_background_inset = 2131165316;
    /**
     * The three cardview_ fields hold consecutive values, 2131165403 to 2131165405, starting 87
     * above appcompat_dialog_background_inset.
     */
    public static final int cardview_compat_inset_shadow = 2131165403;
    public static final int cardview_default_elevation = 2131165404;
    public static final int cardview_default_radius = 2131165405;
    /**
     * The compat_ fields restart 27 higher, at 2131165432, and run seven in a row to 2131165438.
     * The cardview_ fields sort before them because a precedes o as the second letter.
     */
    public static final int compat_button_inset_horizontal_material = 2131165432;
    public static final int compat_button_inset_vertical_material = 2131165433;
    public static final int compat_button_padding_horizontal_material = 2131165434;
    public static final int compat_button_padding_vertical_material = 2131165435;
    public static final int compat_control_corner_material = 2131165436;
    public static final int compat_notification_large_icon_max_height = 2131165437;
    public static final int compat_notification_large_icon_max_width = 2131165438;
    /**
     * default_dimension opens the second long run. From 2131165473 here to
     * design_textinput_caption_translate_y at 2131165519, the values rise by 46 over 46 steps,
     * giving 47 fields with no gap. Every design_ field falls inside this run.
     */
    public static final int default_dimension = 2131165473;
    public static final int design_appbar_elevation = 2131165474;
    public static final int design_bottom_navigation_active_item_max_width = 2131165475;
    public static final int design_bottom_navigation_active_item_min_width = 2131165476;
    public static final int design_bottom_navigation_active_text_size = 2131165477;
    public static final int design_bottom_navigation_elevation = 2131165478;
    public static final int design_bottom_navigation_height = 2131165479;
    public static final int design_bottom_navigation_icon_size = 2131165480;
    public static final int design_bottom_navigation_item_max_width = 2131165481;
    public static final int design_bottom_navigation_item_min_width = 2131165482;
    public static final int design_bottom_navigation_margin = 2131165483;
    public static final int design_bottom_navigation_shadow_height = 2131165484;
    public static final int design_bottom_navigation_text_size = 2131165485;
    public static final int design_bottom_sheet_elevation = 2131165486;
    public static final int design_bottom_sheet_modal_elevation = 2131165487;
    public static final int design_bottom_sheet_peek_height_min = 2131165488;
    public static final int design_fab_border_width = 2131165489;
    public static final int design_fab_elevation = 2131165490;
    public static final int design_fab_image_size = 2131165491;
    public static final int design_fab_size_mini = 2131165492;
    public static final int design_fab_size_normal = 2131165493;
    public static final int design_fab_translation_z_hovered_focused = 2131165494;
    public static final int design_fab_translation_z_pressed = 2131165495;
    public static final int design_navigation_elevation = 2131165496;
    public static final int design_navigation_icon_padding = 2131165497;
    public static final int design_navigation_icon_size = 2131165498;
    public static final int design_navigation_item_horizontal_padding = 2131165499;
    public static final int design_navigation_item_icon_padding = 2131165500;
    public static final int design_navigation_max_width = 2131165501;
    public static final int design_navigation_padding_bottom = 2131165502;
    public static final int design_navigation_separator_vertical_padding = 2131165503;
    public static final int design_snackbar_action_inline_max_width = 2131165504;
    public static final int design_snackbar_action_text_color_alpha = 2131165505;
    public static final int design_snackbar_background_corner_radius = 2131165506;
    public static final int design_snackbar_elevation = 2131165507;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165508;
    public static final int design_snackbar_max_width = 2131165509;
    public static final int design_snackbar_min_width = 2131165510;
    public static final int design_snackbar_padding_horizontal = 2131165511;
    public static final int design_snackbar_padding_vertical = 2131165512;
    public static final int design_snackbar_padding_vertical_2lines = 2131165513;
    /**
     * The name ending in 2lines sorts directly after design_snackbar_padding_vertical, because it
     * only extends that name. That puts it at 2131165513, between 2131165512 and
     * design_snackbar_text_size at 2131165514.
     */
    public static final int design_snackbar_text_size = 2131165514;
    public static final int design_tab_max_width = 2131165515;
    public static final int design_tab_scrollable_min_width = 2131165516;
    public static final int design_tab_text_size = 2131165517;
    public static final int design_tab_text_size_2line = 2131165518;
    public static final int design_textinput_caption_translate_y = 2131165519;
    /**
     * Resumes at 2131165582, which is 63 above the end of the design_ run. This dark and light
     * pair is consecutive, just like the abc_disabled_alpha pair.
     */
    public static final int disabled_alpha_material_dark = 2131165582;
    public static final int disabled_alpha_material_light = 2131165583;
    /**
     * The three fastscroll_ fields run from 2131165589 to 2131165591, starting six above
     * disabled_alpha_material_light.
     */
    public static final int fastscroll_default_thickness = 2131165589;
    public static final int fastscroll_margin = 2131165590;
    public static final int fastscroll_minimum_range = 2131165591;
    /**
     * From here the values run five in a row, 2131165615 to 2131165619, through
     * hint_alpha_material_light. They start 24 above fastscroll_minimum_range.
     */
    public static final int highlight_alpha_material_colored = 2131165615;
    public static final int highlight_alpha_material_dark = 2131165616;
    public static final int highlight_alpha_material_light = 2131165617;
    public static final int hint_alpha_material_dark = 2131165618;
    public static final int hint_alpha_material_light = 2131165619;
    /**
     * hint_pressed_alpha_material_dark holds 2131165621, two above 2131165619, so this is the
     * smallest gap in the class. Together with its light partner it forms a pair of consecutive
     * values.
     */
    public static final int hint_pressed_alpha_material_dark = 2131165621;
    public static final int hint_pressed_alpha_material_light = 2131165622;
    /**
     * The three item_touch_helper_ fields hold 2131165663 to 2131165665, starting 41 above the
     * pair before them.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165663;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165664;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165665;
    /**
     * The step from 2131165665 to 2131165923 is 258, the largest gap between neighbouring fields
     * in the class. The five material_ fields then run consecutively to 2131165927.
     */
    public static final int material_emphasis_disabled = 2131165923;
    public static final int material_emphasis_high_type = 2131165924;
    public static final int material_emphasis_medium = 2131165925;
    public static final int material_text_view_test_line_height = 2131165926;
    public static final int material_text_view_test_line_height_override = 2131165927;
    /**
     * Opens the longest run. Every field from here down to mtrl_toolbar_default_height holds
     * consecutive values, from 2131165983 to 2131166127, which is 145 fields over 144 steps. The
     * run starts 56 above material_text_view_test_line_height_override.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165983;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165984;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165985;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165986;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165987;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165988;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165989;
    public static final int mtrl_badge_radius = 2131165990;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165991;
    public static final int mtrl_badge_text_size = 2131165992;
    public static final int mtrl_badge_with_text_radius = 2131165993;
    /**
     * Sorts before mtrl_bottomappbar_fab_bottom_margin because the capital O has a lower character
     * code than the underscore. That gives it 2131165994, one below the other field's 2131165995,
     * even though plain alphabetical order would place it later.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165994;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165995;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165996;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165997;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165998;
    public static final int mtrl_bottomappbar_height = 2131165999;
    public static final int mtrl_btn_corner_radius = 2131166000;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166001;
    public static final int mtrl_btn_disabled_elevation = 2131166002;
    public static final int mtrl_btn_disabled_z = 2131166003;
    public static final int mtrl_btn_elevation = 2131166004;
    public static final int mtrl_btn_focused_z = 2131166005;
    public static final int mtrl_btn_hovered_z = 2131166006;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166007;
    public static final int mtrl_btn_icon_padding = 2131166008;
    public static final int mtrl_btn_inset = 2131166009;
    public static final int mtrl_btn_letter_spacing = 2131166010;
    public static final int mtrl_btn_padding_bottom = 2131166011;
    public static final int mtrl_btn_padding_left = 2131166012;
    public static final int mtrl_btn_padding_right = 2131166013;
    public static final int mtrl_btn_padding_top = 2131166014;
    public static final int mtrl_btn_pressed_z = 2131166015;
    public static final int mtrl_btn_stroke_size = 2131166016;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166017;
    public static final int mtrl_btn_text_btn_padding_left = 2131166018;
    public static final int mtrl_btn_text_btn_padding_right = 2131166019;
    public static final int mtrl_btn_text_size = 2131166020;
    /**
     * The single-letter suffix z places this field after mtrl_btn_text_size, since z follows t. At
     * 2131166021 it is the last of the mtrl_btn_ fields and sits directly before the
     * mtrl_calendar_ fields.
     */
    public static final int mtrl_btn_z = 2131166021;
    public static final int mtrl_calendar_action_height = 2131166022;
    public static final int mtrl_calendar_action_padding = 2131166023;
    public static final int mtrl_calendar_bottom_padding = 2131166024;
    public static final int mtrl_calendar_content_padding = 2131166025;
    public static final int mtrl_calendar_day_corner = 2131166026;
    public static final int mtrl_calendar_day_height = 2131166027;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166028;
    public static final int mtrl_calendar_day_today_stroke = 2131166029;
    public static final int mtrl_calendar_day_vertical_padding = 2131166030;
    public static final int mtrl_calendar_day_width = 2131166031;
    public static final int mtrl_calendar_days_of_week_height = 2131166032;
    public static final int mtrl_calendar_dialog_background_inset = 2131166033;
    public static final int mtrl_calendar_header_content_padding = 2131166034;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166035;
    public static final int mtrl_calendar_header_divider_thickness = 2131166036;
    public static final int mtrl_calendar_header_height = 2131166037;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166038;
    public static final int mtrl_calendar_header_selection_line_height = 2131166039;
    public static final int mtrl_calendar_header_text_padding = 2131166040;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166041;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166042;
    public static final int mtrl_calendar_landscape_header_width = 2131166043;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166044;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166045;
    public static final int mtrl_calendar_month_vertical_padding = 2131166046;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166047;
    public static final int mtrl_calendar_navigation_height = 2131166048;
    public static final int mtrl_calendar_navigation_top_padding = 2131166049;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166050;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166051;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166052;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166053;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166054;
    public static final int mtrl_calendar_text_input_padding_top = 2131166055;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166056;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166057;
    public static final int mtrl_calendar_year_corner = 2131166058;
    public static final int mtrl_calendar_year_height = 2131166059;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166060;
    public static final int mtrl_calendar_year_vertical_padding = 2131166061;
    public static final int mtrl_calendar_year_width = 2131166062;
    public static final int mtrl_card_checked_icon_margin = 2131166063;
    public static final int mtrl_card_checked_icon_size = 2131166064;
    public static final int mtrl_card_corner_radius = 2131166065;
    public static final int mtrl_card_dragged_z = 2131166066;
    public static final int mtrl_card_elevation = 2131166067;
    public static final int mtrl_card_spacing = 2131166068;
    public static final int mtrl_chip_pressed_translation_z = 2131166069;
    public static final int mtrl_chip_text_size = 2131166070;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166071;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166072;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166073;
    public static final int mtrl_extended_fab_bottom_padding = 2131166074;
    public static final int mtrl_extended_fab_corner_radius = 2131166075;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166076;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166077;
    public static final int mtrl_extended_fab_elevation = 2131166078;
    public static final int mtrl_extended_fab_end_padding = 2131166079;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166080;
    public static final int mtrl_extended_fab_icon_size = 2131166081;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166082;
    public static final int mtrl_extended_fab_min_height = 2131166083;
    public static final int mtrl_extended_fab_min_width = 2131166084;
    public static final int mtrl_extended_fab_start_padding = 2131166085;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166086;
    public static final int mtrl_extended_fab_top_padding = 2131166087;
    public static final int mtrl_extended_fab_translation_z_base = 2131166088;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166089;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166090;
    public static final int mtrl_fab_elevation = 2131166091;
    public static final int mtrl_fab_min_touch_target = 2131166092;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166093;
    public static final int mtrl_fab_translation_z_pressed = 2131166094;
    public static final int mtrl_high_ripple_default_alpha = 2131166095;
    public static final int mtrl_high_ripple_focused_alpha = 2131166096;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166097;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166098;
    public static final int mtrl_large_touch_target = 2131166099;
    public static final int mtrl_low_ripple_default_alpha = 2131166100;
    public static final int mtrl_low_ripple_focused_alpha = 2131166101;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166102;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166103;
    public static final int mtrl_min_touch_target_size = 2131166104;
    public static final int mtrl_navigation_elevation = 2131166105;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166106;
    public static final int mtrl_navigation_item_icon_padding = 2131166107;
    public static final int mtrl_navigation_item_icon_size = 2131166108;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166109;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166110;
    public static final int mtrl_shape_corner_size_large_component = 2131166111;
    public static final int mtrl_shape_corner_size_medium_component = 2131166112;
    public static final int mtrl_shape_corner_size_small_component = 2131166113;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166114;
    public static final int mtrl_snackbar_background_corner_radius = 2131166115;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166116;
    public static final int mtrl_snackbar_margin = 2131166117;
    public static final int mtrl_switch_thumb_elevation = 2131166118;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166119;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166120;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166121;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166122;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166123;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166124;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166125;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166126;
    /**
     * Closes the longest run at 2131166127. Subtracting 2131165983 gives 144, which matches the
     * 144 declarations after the run's first field.
     */
    public static final int mtrl_toolbar_default_height = 2131166127;
    /**
     * The notification_ fields restart 12 higher. The first four hold 2131166139 to 2131166142.
     */
    public static final int notification_action_icon_size = 2131166139;
    public static final int notification_action_text_size = 2131166140;
    public static final int notification_big_circle_margin = 2131166141;
    public static final int notification_content_margin_start = 2131166142;
    /**
     * Steps five from 2131166142 to 2131166147. The following 11 fields are consecutive through
     * notification_top_pad_large_text at 2131166157.
     */
    public static final int notification_large_icon_height = 2131166147;
    public static final int notification_large_icon_width = 2131166148;
    public static final int notification_main_column_padding_top = 2131166149;
    public static final int notification_media_narrow_margin = 2131166150;
    public static final int notification_right_icon_size = 2131166151;
    public static final int notification_right_side_padding_top = 2131166152;
    public static final int notification_small_icon_background_padding = 2131166153;
    public static final int notification_small_icon_size_as_large = 2131166154;
    public static final int notification_subtext_size = 2131166155;
    public static final int notification_top_pad = 2131166156;
    public static final int notification_top_pad_large_text = 2131166157;
    /**
     * test_mtrl_calendar_day_cornerSize is the only field with a test_ prefix. It sorts before the
     * tooltip_ fields because e precedes o, and at 2131166363 it is 206 above the field before it.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166363;
    /**
     * The eight tooltip_ fields close the class with consecutive values, 2131166416 to 2131166423,
     * starting 53 above the previous field.
     */
    public static final int tooltip_corner_radius = 2131166416;
    public static final int tooltip_horizontal_padding = 2131166417;
    public static final int tooltip_margin = 2131166418;
    public static final int tooltip_precise_anchor_extra_offset = 2131166419;
    public static final int tooltip_precise_anchor_threshold = 2131166420;
    public static final int tooltip_vertical_padding = 2131166421;
    public static final int tooltip_y_offset_non_touch = 2131166422;
    /**
     * The last and largest value, 2131166423, is still below Integer.MAX_VALUE, which is
     * 2147483647, so every constant is positive and fits in an int. The smallest value is
     * 2131165189, so all 326 fields lie within a range of 1235 possible values.
     */
    public static final int tooltip_y_offset_touch = 2131166423;
}
