/*
 * Holds int constants that name string resources, in the pattern of an Android R class: code
 * passes one of these ids to a resource lookup such as Context.getString to get the matching text.
 * Beyond these fixed values the class keeps no state and does no work.
 */
package com.bumptech.glide;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * created; callers read its constants through the class name.
 */
public final class R$string {
    /**
     * The abc_ ids from here on rise by exactly one each, from 0x7f130002 to 0x7f13001c, with no
     * gaps.
     */
    public static final int abc_action_bar_home_description = 0x7f130002;
    public static final int abc_action_bar_up_description = 0x7f130003;
    public static final int abc_action_menu_overflow_description = 0x7f130004;
    public static final int abc_action_mode_done = 0x7f130005;
    public static final int abc_activity_chooser_view_see_all = 0x7f130006;
    public static final int abc_activitychooserview_choose_application = 0x7f130007;
    public static final int abc_capital_off = 0x7f130008;
    public static final int abc_capital_on = 0x7f130009;
    public static final int abc_menu_alt_shortcut_label = 0x7f13000a;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f13000b;
    public static final int abc_menu_delete_shortcut_label = 0x7f13000c;
    public static final int abc_menu_enter_shortcut_label = 0x7f13000d;
    public static final int abc_menu_function_shortcut_label = 0x7f13000e;
    public static final int abc_menu_meta_shortcut_label = 0x7f13000f;
    public static final int abc_menu_shift_shortcut_label = 0x7f130010;
    public static final int abc_menu_space_shortcut_label = 0x7f130011;
    public static final int abc_menu_sym_shortcut_label = 0x7f130012;
    public static final int abc_prepend_shortcut_label = 0x7f130013;
    public static final int abc_search_hint = 0x7f130014;
    public static final int abc_searchview_description_clear = 0x7f130015;
    public static final int abc_searchview_description_query = 0x7f130016;
    public static final int abc_searchview_description_search = 0x7f130017;
    public static final int abc_searchview_description_submit = 0x7f130018;
    public static final int abc_searchview_description_voice = 0x7f130019;
    public static final int abc_shareactionprovider_share_with = 0x7f13001a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f13001b;
    public static final int abc_toolbar_collapse_description = 0x7f13001c;
    /**
     * This id stands apart from the abc_ run, so its value does not carry on that sequence.
     */
    public static final int search_menu_title = 0x7f1303b4;

    public static final int status_bar_notification_info_overflow = 0x7f1303d4;

    /**
     * Private, so no instance is ever made; every member is static.
     */
    private R$string() {
    }
}
