/*
 * Holds compile-time int ids that name dimension resources for the Android resource system, for
 * callers to pass to Resources lookups that return a size or fraction for the current
 * configuration. Each value follows the platform's 0xPPTTEEEE id layout: package byte 0x7F, a type
 * byte shared by every field here, and a 16-bit entry index. The class keeps no state, and none of
 * its code reads the fields.
 */
package com.cyridor.app;

/**
 * Because every field is a static final int set to a literal, the Java compiler inlines these
 * constants into the classes that use them, so a changed id only reaches code that is recompiled
 * with it.
 */
public final class R$dimen {
    /**
     * Worked example: 2131165197 is 0x7F07000D, which is package 0x7F, type 0x07 and entry 0x0D
     * (13). Entries are not ordered by field name, which is why this first field does not hold the
     * lowest value.
     */
    public static final int abc_action_bar_content_inset_material = 2131165197;
    public static final int abc_action_bar_default_height_material = 2131165186;
    public static final int abc_action_bar_default_padding_material = 2131165187;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165201;
    public static final int abc_action_bar_navigation_padding_start_material = 2131165198;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165199;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165202;
    public static final int abc_action_bar_progress_bar_size = 2131165188;
    public static final int abc_action_bar_stacked_max_height = 2131165203;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165204;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165205;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165206;
    public static final int abc_action_button_min_height_material = 2131165207;
    public static final int abc_action_button_min_width_material = 2131165208;
    public static final int abc_action_button_min_width_overflow_material = 2131165209;
    /**
     * Lowest value in the class: 2131165184 is 0x7F070000, entry 0. The entries run without gaps
     * up to 2131165267 (0x7F070053) on the last field, one entry for each of the 84 fields.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131165184;
    public static final int abc_button_inset_horizontal_material = 2131165210;
    public static final int abc_button_inset_vertical_material = 2131165211;
    public static final int abc_button_padding_horizontal_material = 2131165212;
    public static final int abc_button_padding_vertical_material = 2131165213;
    public static final int abc_config_prefDialogWidth = 2131165191;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_list_padding_vertical_material = 2131165217;
    public static final int abc_dialog_min_width_major = 2131165218;
    public static final int abc_dialog_min_width_minor = 2131165219;
    public static final int abc_dialog_padding_material = 2131165220;
    public static final int abc_dialog_padding_top_material = 2131165221;
    public static final int abc_disabled_alpha_material_dark = 2131165222;
    public static final int abc_disabled_alpha_material_light = 2131165223;
    public static final int abc_dropdownitem_icon_width = 2131165224;
    public static final int abc_dropdownitem_text_padding_left = 2131165225;
    public static final int abc_dropdownitem_text_padding_right = 2131165226;
    public static final int abc_edit_text_inset_bottom_material = 2131165227;
    public static final int abc_edit_text_inset_horizontal_material = 2131165228;
    public static final int abc_edit_text_inset_top_material = 2131165229;
    public static final int abc_floating_window_z = 2131165230;
    public static final int abc_list_item_padding_horizontal_material = 2131165231;
    public static final int abc_panel_menu_list_width = 2131165232;
    public static final int abc_search_view_preferred_width = 2131165233;
    /**
     * Like the toolbar text sizes and the dialog fixed sizes, this entry sits in the low block
     * 2131165184 to 2131165202, ahead of the run that starts at 2131165203 and follows field-name
     * order.
     */
    public static final int abc_search_view_text_min_width = 2131165192;
    public static final int abc_switch_padding = 2131165200;
    public static final int abc_text_size_body_1_material = 2131165234;
    public static final int abc_text_size_body_2_material = 2131165235;
    public static final int abc_text_size_button_material = 2131165236;
    public static final int abc_text_size_caption_material = 2131165237;
    public static final int abc_text_size_display_1_material = 2131165238;
    public static final int abc_text_size_display_2_material = 2131165239;
    public static final int abc_text_size_display_3_material = 2131165240;
    public static final int abc_text_size_display_4_material = 2131165241;
    public static final int abc_text_size_headline_material = 2131165242;
    public static final int abc_text_size_large_material = 2131165243;
    public static final int abc_text_size_medium_material = 2131165244;
    public static final int abc_text_size_menu_material = 2131165245;
    public static final int abc_text_size_small_material = 2131165246;
    public static final int abc_text_size_subhead_material = 2131165247;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165189;
    public static final int abc_text_size_title_material = 2131165248;
    public static final int abc_text_size_title_material_toolbar = 2131165190;
    public static final int activity_horizontal_margin = 2131165249;
    public static final int activity_vertical_margin = 2131165250;
    public static final int cardview_compat_inset_shadow = 2131165251;
    public static final int cardview_default_elevation = 2131165252;
    public static final int cardview_default_radius = 2131165253;
    /**
     * Fields prefixed com_facebook_ use the same layout and share the same type byte. Referring to
     * them by field rather than by literal keeps callers correct if the ids are assigned
     * differently.
     */
    public static final int com_facebook_loginview_compound_drawable_padding = 2131165254;
    public static final int com_facebook_loginview_padding_bottom = 2131165255;
    public static final int com_facebook_loginview_padding_left = 2131165256;
    public static final int com_facebook_loginview_padding_right = 2131165257;
    public static final int com_facebook_loginview_padding_top = 2131165258;
    public static final int com_facebook_loginview_text_size = 2131165259;
    /**
     * Its value 2131165185 (entry 1) falls in the low block, not beside the other com_facebook_
     * fields, which run from 2131165254 onward.
     */
    public static final int com_facebook_picker_divider_width = 2131165185;
    public static final int com_facebook_picker_place_image_size = 2131165260;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131165261;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131165262;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131165263;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131165264;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131165265;
    public static final int dialog_fixed_height_major = 2131165193;
    public static final int dialog_fixed_height_minor = 2131165194;
    public static final int dialog_fixed_width_major = 2131165195;
    public static final int dialog_fixed_width_minor = 2131165196;
    /**
     * These are the unprefixed counterparts of the abc_disabled_alpha fields above. The two sets
     * hold distinct ids (2131165266 versus 2131165222), so a lookup through one never uses the
     * other's id.
     */
    public static final int disabled_alpha_material_dark = 2131165266;
    public static final int disabled_alpha_material_light = 2131165267;

    /**
     * The constructor sets no state. Every field is static, so an instance adds nothing to a
     * lookup.
     */
    public R$dimen() {
    }
}
