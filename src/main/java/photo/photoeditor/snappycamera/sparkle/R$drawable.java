/*
 * Maps drawable resource names to the integer IDs that the Android resource system uses to find
 * them. It holds nothing but public static final int constants: no methods, no instance state and
 * no required call order. A caller reads a constant such as tt_mute and passes the number to a
 * platform Resources lookup, which resolves it to the matching image, shape or selector at
 * runtime. Every value here shares the high bytes 0x7f08 and differs only in its low 16 bits. The
 * constants are listed in name order, and their values rise with that order.
 */
package photo.photoeditor.snappycamera.sparkle;

/**
 * Declared final and given only static members, so it cannot be subclassed and all access goes
 * through the class name. Each field is a compile-time constant, so Java copies its value into
 * every class that reads it when that class is compiled. A changed value here only reaches readers
 * that are compiled again against it, so these numbers must stay in step with the resource table
 * they came from.
 */
public final class R$drawable {
    /**
     * Each ID follows the platform's packed layout: the top byte is the package, the next byte is
     * the resource type, and the low 16 bits are the entry index. For 0x7f080007 that gives
     * package 0x7f, type 0x08 and entry 7. Every constant in this class shares 0x7f and 0x08, so
     * only the entry index tells them apart.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    /**
     * The _000 and _015 suffixes are part of the resource name as written. They sort as text, and
     * this constant and the next hold 0x7f08000c and 0x7f08000d only because no other name falls
     * between them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * The 00001 and 00012 suffixes sort as text, like the other numbered names. Their adjacent IDs
     * come from that text order, not from the digits, so treat the two IDs as unrelated.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    /**
     * The star drawables come in 16dp, 36dp and 48dp names, with IDs rising from 0x7f080028 to
     * 0x7f08002d in text order. The full-star set comes before the half-star set, so the sizes do
     * not alternate between full and half stars.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    /**
     * The values stay consecutive through this run, but only because these names sort next to each
     * other. No code should depend on the spacing between two entries.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * This constant is 0x7f08005c and the next one is 0x7f08005f, a jump of three. The IDs in this
     * class are not consecutive across the whole list, so always look an ID up by its name rather
     * than by adding an offset to a neighbour.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int appdownloader_action_bg = 0x7f08005f;
    public static final int appdownloader_ad_detail_download_progress = 0x7f080060;
    public static final int appdownloader_detail_download_progress_bar_horizontal = 0x7f080061;
    public static final int appdownloader_detail_download_success_bg = 0x7f080062;
    public static final int appdownloader_download_progress_bar_horizontal = 0x7f080063;
    public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f080064;
    /**
     * The IDs jump again, from 0x7f080064 on the line above to 0x7f080067 here, and then to
     * 0x7f08006b on the next line. Gaps like these appear between several name groups in this
     * class.
     */
    public static final int background_circle = 0x7f080067;
    public static final int bg_btn_privacy_unuse = 0x7f08006b;
    public static final int bg_privacy = 0x7f080070;
    /**
     * The four checkbox constants use 0x7f080075 to 0x7f080078 in name order. That order puts
     * checked, checked-to-unchecked, unchecked and unchecked-to-checked next to each other. The
     * same text ordering pairs the radio constants just below.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080075;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080076;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080077;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080078;
    public static final int btn_radio_off_mtrl = 0x7f080079;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08007a;
    public static final int btn_radio_on_mtrl = 0x7f08007b;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08007c;
    public static final int btn_shape_gradient = 0x7f08007e;
    /**
     * The twenty constants from here to gdt_ic_volume_on run without a gap from 0x7f0800bd to
     * 0x7f0800d0, since 0xd0 minus 0xbd is 19, plus one. That holds only inside this run; the next
     * constant jumps to 0x7f0800d7.
     */
    public static final int gdt_ic_back = 0x7f0800bd;
    public static final int gdt_ic_browse = 0x7f0800be;
    public static final int gdt_ic_download = 0x7f0800bf;
    public static final int gdt_ic_enter_fullscreen = 0x7f0800c0;
    public static final int gdt_ic_exit_fullscreen = 0x7f0800c1;
    public static final int gdt_ic_express_back_to_port = 0x7f0800c2;
    public static final int gdt_ic_express_close = 0x7f0800c3;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0800c4;
    public static final int gdt_ic_express_pause = 0x7f0800c5;
    public static final int gdt_ic_express_play = 0x7f0800c6;
    public static final int gdt_ic_express_volume_off = 0x7f0800c7;
    public static final int gdt_ic_express_volume_on = 0x7f0800c8;
    public static final int gdt_ic_pause = 0x7f0800c9;
    public static final int gdt_ic_play = 0x7f0800ca;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0800cb;
    public static final int gdt_ic_replay = 0x7f0800cc;
    public static final int gdt_ic_seekbar_background = 0x7f0800cd;
    public static final int gdt_ic_seekbar_progress = 0x7f0800ce;
    public static final int gdt_ic_volume_off = 0x7f0800cf;
    public static final int gdt_ic_volume_on = 0x7f0800d0;
    public static final int home_settings_back = 0x7f0800d7;
    public static final int ic_privacy_permission = 0x7f0800eb;
    public static final int ic_privacy_safe = 0x7f0800ec;
    public static final int img_splash_bottom = 0x7f0800fb;
    public static final int img_splash_center = 0x7f0800fc;
    /**
     * The twelve constants from here to notify_panel_notification_icon_bg fill 0x7f080143 to
     * 0x7f08014e with no gap, since 0x14e minus 0x143 is 11, plus one.
     */
    public static final int notification_action_background = 0x7f080143;
    public static final int notification_bg = 0x7f080144;
    public static final int notification_bg_low = 0x7f080145;
    public static final int notification_bg_low_normal = 0x7f080146;
    public static final int notification_bg_low_pressed = 0x7f080147;
    public static final int notification_bg_normal = 0x7f080148;
    public static final int notification_bg_normal_pressed = 0x7f080149;
    public static final int notification_icon_background = 0x7f08014a;
    public static final int notification_template_icon_bg = 0x7f08014b;
    public static final int notification_template_icon_low_bg = 0x7f08014c;
    public static final int notification_tile_bg = 0x7f08014d;
    public static final int notify_panel_notification_icon_bg = 0x7f08014e;
    /**
     * This constant takes 0x7f080156, directly before the numbered icons. The icons begin at
     * 0x7f080157, one entry later.
     */
    public static final int process_dlg_anim = 0x7f080156;
    public static final int process_dlg_icon_0 = 0x7f080157;
    public static final int process_dlg_icon_1 = 0x7f080158;
    /**
     * Text order puts _10 and _11 right after _1, so icon_10 holds 0x7f080159 and icon_2 only
     * holds 0x7f08015b. Code that reaches frame i by adding i to process_dlg_icon_0 would get
     * icon_10 when i is 2. Any ordered frame list has to name each constant explicitly.
     */
    public static final int process_dlg_icon_10 = 0x7f080159;
    public static final int process_dlg_icon_11 = 0x7f08015a;
    public static final int process_dlg_icon_2 = 0x7f08015b;
    public static final int process_dlg_icon_3 = 0x7f08015c;
    public static final int process_dlg_icon_4 = 0x7f08015d;
    public static final int process_dlg_icon_5 = 0x7f08015e;
    public static final int process_dlg_icon_6 = 0x7f08015f;
    public static final int process_dlg_icon_7 = 0x7f080160;
    public static final int process_dlg_icon_8 = 0x7f080161;
    /**
     * This is the last of the twelve numbered icons, at 0x7f080162. That value is eleven entries
     * past icon_0 at 0x7f080157, yet it holds frame 9, because icon_10 and icon_11 sort before
     * icon_2.
     */
    public static final int process_dlg_icon_9 = 0x7f080162;
    public static final int progress_custom_bg = 0x7f080163;
    /**
     * This ID is 0x7f080192, which is 0x2f above progress_custom_bg on the line before. It shows
     * again that neighbouring names in this class can be far apart in value.
     */
    public static final int shape_gradient = 0x7f080192;
    public static final int tooltip_frame_dark = 0x7f08019a;
    public static final int tooltip_frame_light = 0x7f08019b;
    /**
     * The 86 constants from here to the end of the class are consecutive, from 0x7f08019d to
     * 0x7f0801f2, since 0x1f2 minus 0x19d is 85, plus one. A new name added to this group would
     * take a slot in the middle by text order. That would shift the values of every later entry,
     * which is why each reader must use the field name and be compiled again.
     */
    public static final int tt_ad_cover_btn_begin_bg = 0x7f08019d;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f08019e;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f08019f;
    public static final int tt_ad_logo = 0x7f0801a0;
    public static final int tt_ad_logo_background = 0x7f0801a1;
    public static final int tt_ad_logo_reward_full = 0x7f0801a2;
    public static final int tt_ad_logo_small = 0x7f0801a3;
    public static final int tt_ad_skip_btn_bg = 0x7f0801a4;
    public static final int tt_back_video = 0x7f0801a5;
    public static final int tt_browser_download_selector = 0x7f0801a6;
    public static final int tt_browser_progress_style = 0x7f0801a7;
    public static final int tt_circle_solid_mian = 0x7f0801a8;
    public static final int tt_close_move_detail = 0x7f0801a9;
    public static final int tt_close_move_details_normal = 0x7f0801aa;
    public static final int tt_close_move_details_pressed = 0x7f0801ab;
    public static final int tt_custom_dialog_bg = 0x7f0801ac;
    public static final int tt_detail_video_btn_bg = 0x7f0801ad;
    /**
     * Field names repeat the resource names exactly, spelling included, such as seletor and cancle
     * here. Code that builds a name string for a runtime lookup by name has to use these same
     * spellings.
     */
    public static final int tt_dislike_bottom_seletor = 0x7f0801ae;
    public static final int tt_dislike_cancle_bg_selector = 0x7f0801af;
    public static final int tt_dislike_icon = 0x7f0801b0;
    public static final int tt_dislike_middle_seletor = 0x7f0801b1;
    public static final int tt_dislike_top_bg = 0x7f0801b2;
    public static final int tt_dislike_top_seletor = 0x7f0801b3;
    public static final int tt_download_corner_bg = 0x7f0801b4;
    public static final int tt_enlarge_video = 0x7f0801b5;
    public static final int tt_forward_video = 0x7f0801b6;
    public static final int tt_install_bk = 0x7f0801b7;
    public static final int tt_install_btn_bk = 0x7f0801b8;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f0801b9;
    public static final int tt_leftbackicon_selector = 0x7f0801ba;
    public static final int tt_leftbackicon_selector_for_dark = 0x7f0801bb;
    public static final int tt_lefterbackicon_titlebar = 0x7f0801bc;
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f0801bd;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f0801be;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0801bf;
    /**
     * Mute and unmute are separate entries that text order places far apart, here and at
     * tt_unmute. Code that swaps a view between the two states must set each ID by name.
     */
    public static final int tt_mute = 0x7f0801c0;
    public static final int tt_mute_btn_bg = 0x7f0801c1;
    public static final int tt_new_pause_video = 0x7f0801c2;
    public static final int tt_new_pause_video_press = 0x7f0801c3;
    public static final int tt_new_play_video = 0x7f0801c4;
    public static final int tt_normalscreen_loading = 0x7f0801c5;
    public static final int tt_play_movebar_textpage = 0x7f0801c6;
    public static final int tt_refreshing_video_textpage = 0x7f0801c7;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0801c8;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0801c9;
    public static final int tt_reward_countdown_bg = 0x7f0801ca;
    public static final int tt_reward_full_new_bar_bg = 0x7f0801cb;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f0801cc;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f0801cd;
    public static final int tt_reward_video_download_btn_bg = 0x7f0801ce;
    public static final int tt_seek_progress = 0x7f0801cf;
    public static final int tt_seek_thumb = 0x7f0801d0;
    public static final int tt_seek_thumb_fullscreen = 0x7f0801d1;
    /**
     * The fullscreen thumb has a normal form on the line above, a pressed form here and a selector
     * just below. All three are distinct IDs, so changing which one a view uses means changing the
     * ID the view is given.
     */
    public static final int tt_seek_thumb_fullscreen_press = 0x7f0801d2;
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f0801d3;
    public static final int tt_seek_thumb_normal = 0x7f0801d4;
    public static final int tt_seek_thumb_press = 0x7f0801d5;
    public static final int tt_shadow_btn_back = 0x7f0801d6;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f0801d7;
    public static final int tt_shadow_fullscreen_top = 0x7f0801d8;
    public static final int tt_shadow_lefterback_titlebar = 0x7f0801d9;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f0801da;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0801db;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f0801dc;
    public static final int tt_shrink_fullscreen = 0x7f0801dd;
    public static final int tt_shrink_video = 0x7f0801de;
    public static final int tt_skip_text_bg = 0x7f0801df;
    /**
     * The splash mute and unmute entries sit next to each other only because their names share the
     * tt_splash_ prefix. The IDs 0x7f0801e0 and 0x7f0801e1 carry no meaning beyond that ordering.
     */
    public static final int tt_splash_mute = 0x7f0801e0;
    public static final int tt_splash_unmute = 0x7f0801e1;
    public static final int tt_star_empty_bg = 0x7f0801e2;
    public static final int tt_star_full_bg = 0x7f0801e3;
    public static final int tt_stop_movebar_textpage = 0x7f0801e4;
    public static final int tt_titlebar_close_drawable = 0x7f0801e5;
    public static final int tt_titlebar_close_for_dark = 0x7f0801e6;
    public static final int tt_titlebar_close_press = 0x7f0801e7;
    public static final int tt_titlebar_close_press_for_dark = 0x7f0801e8;
    public static final int tt_titlebar_close_seletor = 0x7f0801e9;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f0801ea;
    /**
     * This value, 0x7f0801eb, is eleven entries past tt_splash_unmute even though both name the
     * unmuted state. The distance comes only from the names that sort between them.
     */
    public static final int tt_unmute = 0x7f0801eb;
    public static final int tt_video_black_desc_gradient = 0x7f0801ec;
    public static final int tt_video_close_drawable = 0x7f0801ed;
    public static final int tt_video_loading_progress_bar = 0x7f0801ee;
    public static final int tt_video_progress_drawable = 0x7f0801ef;
    public static final int tt_video_traffic_continue_play_bg = 0x7f0801f0;
    public static final int tt_white_lefterbackicon_titlebar = 0x7f0801f1;
    /**
     * This is the highest ID in the class: 0x7f0801f2, entry index 0x1f2, which is 498. No value
     * here is 0, the number the platform treats as no resource, so each constant refers to a real
     * entry in the resource table.
     */
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f0801f2;
}
