/*
 * Declares the integer identifiers of the package's drawable resources, one static final int per
 * image or selector name, for code that loads drawables by ID. All values share the upper 16 bits
 * 0x3802, and the low 16 bits cover 0x0000 through 0x00e7 with no gaps or repeats, 232 IDs for 232
 * constants. Apart from the two bucket_item_bg_* entries at the top of the range, the low 16 bits
 * follow the names in character-by-character sorted order, which is why numbered families such as
 * heart* and ic_play_anim_* are not numbered by their suffixes.
 */
package com.alipay.mobile.beehive;

/**
 * The class is final with only static members, so it works purely as a namespace; as with any
 * static final int set from a literal, the compiler inlines these values into referencing classes,
 * so callers must be recompiled after an ID changes.
 */
public final class R$drawable {
    /**
     * Sorted first, album_item_bg takes entry 0x0000; each following name in sorted order takes
     * the next entry, for example album_selected 0x0001 and anim_audio_playing 0x0002.
     */
    public static final int album_item_bg = 0x38020000;
    public static final int album_selected = 0x38020001;
    public static final int anim_audio_playing = 0x38020002;
    public static final int audio_play = 0x38020003;
    public static final int audio_shut_down = 0x38020004;
    public static final int beauty_seek = 0x38020005;
    public static final int bg_capture_tips = 0x38020006;
    public static final int bg_effect = 0x38020007;
    /**
     * Groups like bottom_collect_normal, bottom_collect_pressed and bottom_collect_selector sort
     * next to each other, so their IDs are consecutive (0x0008, 0x0009, 0x000a); nothing in this
     * class ties the three together beyond that adjacency.
     */
    public static final int bottom_collect_normal = 0x38020008;
    public static final int bottom_collect_pressed = 0x38020009;
    public static final int bottom_collect_selector = 0x3802000a;
    public static final int bottom_delete_normal = 0x3802000b;
    public static final int bottom_delete_pressed = 0x3802000c;
    public static final int bottom_delete_selector = 0x3802000d;
    public static final int bottom_save_normal = 0x3802000e;
    public static final int bottom_save_pressed = 0x3802000f;
    public static final int bottom_save_selector = 0x38020010;
    public static final int bottom_share_normal = 0x38020011;
    public static final int bottom_share_pressed = 0x38020012;
    public static final int bottom_share_selector = 0x38020013;
    public static final int btn_blue_selector = 0x38020014;
    public static final int btn_camera_selector = 0x38020015;
    public static final int btn_text_selector = 0x38020016;
    /**
     * bucket_item_bg keeps its alphabetical slot 0x0017, but its two neighbours below do not: the
     * numbering jumps to the end of the range for them and then resumes at 0x0018 with
     * bucket_triangle_normal.
     */
    public static final int bucket_item_bg = 0x38020017;
    /**
     * Entry 0x00e6, one past video_tips_waring_bg at 0x00e5, the last alphabetically numbered
     * drawable; here the ID order does not match the declaration order, so code must not assume
     * adjacent fields have adjacent IDs.
     */
    public static final int bucket_item_bg_normal = 0x380200e6;
    /**
     * Entry 0x00e7, the highest in this class, so a drawable added by hand with the next value
     * 0x380200e8 would not clash with any constant here.
     */
    public static final int bucket_item_bg_press = 0x380200e7;
    /**
     * Alphabetical numbering picks up again here at 0x0018, right after bucket_item_bg at 0x0017.
     */
    public static final int bucket_triangle_normal = 0x38020018;
    public static final int bucket_triangle_pressed = 0x38020019;
    public static final int bucket_triangle_selector = 0x3802001a;
    public static final int camera = 0x3802001b;
    public static final int cancel_download = 0x3802001c;
    public static final int capture_indicator = 0x3802001d;
    public static final int card_option_text_color_selector = 0x3802001e;
    public static final int citylist_item_selector = 0x3802001f;
    public static final int cityselect_grid_item_bg_normal = 0x38020020;
    public static final int cityselect_grid_item_bg_pressed = 0x38020021;
    public static final int cityselect_grid_item_bg_selected = 0x38020022;
    public static final int cityselect_grid_item_selector = 0x38020023;
    public static final int comment_icon = 0x38020024;
    public static final int corner_arrow = 0x38020025;
    public static final int dark_selector = 0x38020026;
    public static final int default_photo = 0x38020027;
    public static final int dr_audio_seek_bar = 0x38020028;
    public static final int dr_col_bfbfbf = 0x38020029;
    public static final int dr_col_ffffff = 0x3802002a;
    public static final int dr_compress_video_bg = 0x3802002b;
    public static final int dr_latest_record_media = 0x3802002c;
    public static final int dr_music_list_divider = 0x3802002d;
    public static final int dr_preview_btn_bg_normal = 0x3802002e;
    public static final int dr_preview_btn_bg_selected = 0x3802002f;
    public static final int drawable_card_interact_bg = 0x38020030;
    public static final int drawable_card_interact_text = 0x38020031;
    public static final int drawable_card_item_default = 0x38020032;
    public static final int drawable_default = 0x38020033;
    public static final int drawable_praise_icon = 0x38020034;
    public static final int drawable_reward_icon = 0x38020035;
    public static final int edit_btn_bg = 0x38020036;
    public static final int edit_icon = 0x38020037;
    public static final int eye = 0x38020038;
    public static final int florid_title_bar_btn_bg_selector = 0x38020039;
    public static final int florid_titlebar_bg = 0x3802003a;
    public static final int florid_titlebar_pinned_bg = 0x3802003b;
    public static final int grid_btn_bg = 0x3802003c;
    public static final int grid_group_normal = 0x3802003d;
    public static final int grid_group_pressed = 0x3802003e;
    public static final int grid_group_selector = 0x3802003f;
    /**
     * The heart frames are numbered by string order of their names, not by their digits: heart0
     * 0x0040, heart1 0x0041, then heart10 0x0042 and heart11 0x0043 before heart2 0x0044.
     */
    public static final int heart0 = 0x38020040;
    public static final int heart1 = 0x38020041;
    /**
     * Worked example of that ordering: heart1 + 1 gives 0x38020042, which is heart10 rather than
     * heart2, so a frame's ID cannot be computed as heart0 plus its index.
     */
    public static final int heart10 = 0x38020042;
    public static final int heart11 = 0x38020043;
    /**
     * heart2 through heart9 occupy 0x0044 to 0x004b, so the twelve frames fill the contiguous
     * block 0x0040 to 0x004b in the order 0, 1, 10, 11, 2 and on to 9.
     */
    public static final int heart2 = 0x38020044;
    public static final int heart3 = 0x38020045;
    public static final int heart4 = 0x38020046;
    public static final int heart5 = 0x38020047;
    public static final int heart6 = 0x38020048;
    public static final int heart7 = 0x38020049;
    public static final int heart8 = 0x3802004a;
    public static final int heart9 = 0x3802004b;
    public static final int ic_add_image = 0x3802004c;
    public static final int ic_audio_pause = 0x3802004d;
    public static final int ic_audio_play = 0x3802004e;
    public static final int ic_audio_playing = 0x3802004f;
    public static final int ic_beauty_off = 0x38020050;
    public static final int ic_beauty_on = 0x38020051;
    public static final int ic_beauty_seek_thumb = 0x38020052;
    public static final int ic_bottom_bg = 0x38020053;
    public static final int ic_camera_normal = 0x38020054;
    public static final int ic_camera_prepare = 0x38020055;
    public static final int ic_camera_pressed = 0x38020056;
    public static final int ic_capture_normal = 0x38020057;
    public static final int ic_capture_pressed = 0x38020058;
    public static final int ic_card_item_play = 0x38020059;
    public static final int ic_card_top_play = 0x3802005a;
    public static final int ic_change_camera = 0x3802005b;
    public static final int ic_clear = 0x3802005c;
    public static final int ic_close_panel = 0x3802005d;
    public static final int ic_cover_empty = 0x3802005e;
    public static final int ic_delete_image = 0x3802005f;
    public static final int ic_download = 0x38020060;
    public static final int ic_effect = 0x38020061;
    public static final int ic_filter = 0x38020062;
    public static final int ic_flash_off = 0x38020063;
    public static final int ic_flash_on = 0x38020064;
    public static final int ic_history_media_entry = 0x38020065;
    public static final int ic_loading_white = 0x38020066;
    public static final int ic_mosaic = 0x38020067;
    public static final int ic_no_face = 0x38020068;
    /**
     * The 24 ic_play_anim_* frames fill 0x0069 to 0x0080 in string order: _0 and _1 first, then
     * _10 to _19, then _2, _20 to _23, and _3 to _9.
     */
    public static final int ic_play_anim_0 = 0x38020069;
    public static final int ic_play_anim_1 = 0x3802006a;
    /**
     * ic_play_anim_10 sits at 0x006b, only two entries after ic_play_anim_0, so stepping from
     * ic_play_anim_0 by 2 lands on frame 10, not frame 2; callers that need the frames in numeric
     * order have to list the constants by name.
     */
    public static final int ic_play_anim_10 = 0x3802006b;
    public static final int ic_play_anim_11 = 0x3802006c;
    public static final int ic_play_anim_12 = 0x3802006d;
    public static final int ic_play_anim_13 = 0x3802006e;
    public static final int ic_play_anim_14 = 0x3802006f;
    public static final int ic_play_anim_15 = 0x38020070;
    public static final int ic_play_anim_16 = 0x38020071;
    public static final int ic_play_anim_17 = 0x38020072;
    public static final int ic_play_anim_18 = 0x38020073;
    public static final int ic_play_anim_19 = 0x38020074;
    /**
     * ic_play_anim_2 is at 0x0075, eleven entries past ic_play_anim_1 at 0x006a, because all ten
     * _1x names sort between them.
     */
    public static final int ic_play_anim_2 = 0x38020075;
    public static final int ic_play_anim_20 = 0x38020076;
    public static final int ic_play_anim_21 = 0x38020077;
    public static final int ic_play_anim_22 = 0x38020078;
    public static final int ic_play_anim_23 = 0x38020079;
    public static final int ic_play_anim_3 = 0x3802007a;
    public static final int ic_play_anim_4 = 0x3802007b;
    public static final int ic_play_anim_5 = 0x3802007c;
    public static final int ic_play_anim_6 = 0x3802007d;
    public static final int ic_play_anim_7 = 0x3802007e;
    public static final int ic_play_anim_8 = 0x3802007f;
    /**
     * ic_play_anim_9 ends the block at 0x0080; the next name in sorted order, ic_record_disabled,
     * continues at 0x0081.
     */
    public static final int ic_play_anim_9 = 0x38020080;
    public static final int ic_record_disabled = 0x38020081;
    public static final int ic_refresh = 0x38020082;
    public static final int ic_reset = 0x38020083;
    public static final int ic_scan_effect = 0x38020084;
    public static final int ic_seek_dot = 0x38020085;
    public static final int ic_seek_first = 0x38020086;
    public static final int ic_seek_second = 0x38020087;
    public static final int ic_selected = 0x38020088;
    public static final int ic_start_play = 0x38020089;
    public static final int ic_stop_play = 0x3802008a;
    public static final int ic_stream_video_shadow = 0x3802008b;
    public static final int ic_take_picture = 0x3802008c;
    public static final int ic_top_bg = 0x3802008d;
    /**
     * Names with the ic_ue_ prefix sort after ic_top_bg and before ic_undo, so they take 0x008e to
     * 0x0090 between those two.
     */
    public static final int ic_ue_clear = 0x3802008e;
    public static final int ic_ue_close_pannel = 0x3802008f;
    public static final int ic_ue_i_konw = 0x38020090;
    public static final int ic_undo = 0x38020091;
    public static final int ic_undo_disabled = 0x38020092;
    public static final int ic_used = 0x38020093;
    public static final int ic_used_selected = 0x38020094;
    public static final int ic_video_cut_window = 0x38020095;
    public static final int ic_video_cut_window_bg = 0x38020096;
    public static final int ic_video_pause = 0x38020097;
    public static final int ic_video_play = 0x38020098;
    public static final int ic_video_top_shadow = 0x38020099;
    /**
     * Sorting puts the icon_* names after every ic_* name, since '_' comes before 'o' in character
     * order, so icon_center_location starts at 0x009a after ic_video_top_shadow at 0x0099.
     */
    public static final int icon_center_location = 0x3802009a;
    public static final int icon_goto = 0x3802009b;
    public static final int icon_koubei = 0x3802009c;
    public static final int icon_my_location = 0x3802009d;
    public static final int icon_phone = 0x3802009e;
    public static final int icon_reset_disabled = 0x3802009f;
    public static final int icon_selection = 0x380200a0;
    public static final int image_foreground_selector = 0x380200a1;
    public static final int image_place_holder = 0x380200a2;
    public static final int indicator_normal = 0x380200a3;
    public static final int indicator_selected = 0x380200a4;
    public static final int load_fail = 0x380200a5;
    public static final int loading_error_icon = 0x380200a6;
    public static final int locate_bg_normal = 0x380200a7;
    public static final int locate_bg_press = 0x380200a8;
    public static final int locate_bg_selector = 0x380200a9;
    public static final int location = 0x380200aa;
    public static final int location_gray = 0x380200ab;
    public static final int location_list_bg_selector = 0x380200ac;
    public static final int location_navi_share = 0x380200ad;
    public static final int message_icon = 0x380200ae;
    public static final int more = 0x380200af;
    public static final int my_poi_btn_selector = 0x380200b0;
    public static final int origin_selected = 0x380200b1;
    public static final int origin_selector = 0x380200b2;
    public static final int origin_unselect = 0x380200b3;
    /**
     * The six paint_* colors take consecutive IDs 0x00b4 to 0x00b9 in name order blue, green,
     * orange, purple, red, yellow, so an index into that block follows this order rather than any
     * color order.
     */
    public static final int paint_blue = 0x380200b4;
    public static final int paint_green = 0x380200b5;
    public static final int paint_orange = 0x380200b6;
    public static final int paint_purple = 0x380200b7;
    public static final int paint_red = 0x380200b8;
    public static final int paint_yellow = 0x380200b9;
    public static final int pause = 0x380200ba;
    public static final int photo_selected = 0x380200bb;
    public static final int photo_selector = 0x380200bc;
    public static final int photo_unselect = 0x380200bd;
    public static final int picture_loading = 0x380200be;
    public static final int play = 0x380200bf;
    public static final int poi_btn = 0x380200c0;
    public static final int poi_btn_clicked = 0x380200c1;
    public static final int pop_list_corner_round = 0x380200c2;
    public static final int pop_list_corner_round_bottom = 0x380200c3;
    public static final int pop_list_corner_round_top = 0x380200c4;
    public static final int pop_list_corner_shape = 0x380200c5;
    public static final int pop_window_bg = 0x380200c6;
    public static final int popup_grid_item_color = 0x380200c7;
    public static final int popup_list_cate_item_bg = 0x380200c8;
    public static final int popup_list_cate_item_bg_selected = 0x380200c9;
    public static final int praise_icon = 0x380200ca;
    public static final int praise_icon_selected = 0x380200cb;
    public static final int profile_qrcode_icon = 0x380200cc;
    public static final int profile_qrcode_icon_blue = 0x380200cd;
    public static final int progress_bar_audio = 0x380200ce;
    public static final int reward_icon = 0x380200cf;
    public static final int reward_icon_selected = 0x380200d0;
    public static final int right_arrow = 0x380200d1;
    public static final int scan_mesh_2 = 0x380200d2;
    public static final int search = 0x380200d3;
    public static final int sel_reset = 0x380200d4;
    public static final int sel_text_bg = 0x380200d5;
    public static final int sel_undo = 0x380200d6;
    public static final int selector_capture_v2_btn = 0x380200d7;
    public static final int share_friends = 0x380200d8;
    public static final int show_origin_normal = 0x380200d9;
    public static final int show_origin_pressed = 0x380200da;
    public static final int show_origin_selector = 0x380200db;
    public static final int tip_pop_arrow = 0x380200dc;
    public static final int tip_pop_bg = 0x380200dd;
    public static final int title_bar_btn_bg_selector = 0x380200de;
    public static final int transeparent = 0x380200df;
    public static final int video_bottom_shadow = 0x380200e0;
    public static final int video_pause = 0x380200e1;
    public static final int video_play = 0x380200e2;
    public static final int video_size_bg = 0x380200e3;
    public static final int video_tips_common_bg = 0x380200e4;
    /**
     * Last name in sorted order at 0x00e5; the two slots after it, 0x00e6 and 0x00e7, are the
     * bucket_item_bg_normal and bucket_item_bg_press constants declared near the top.
     */
    public static final int video_tips_waring_bg = 0x380200e5;

    /**
     * An instance holds no state, since every field is static; code reads the constants through
     * the class name.
     */
    public R$drawable() {
    }
}
