/*
 * Maps each layout name to its own int id, one public static final field per name, so other code
 * can refer to a layout through a named constant instead of a raw number. The class has no methods
 * and no state beyond these constants, and each value is fixed by its initializer. All 112 ids
 * form one unbroken run from 939720704 to 939720815. The ids rise by one per field in listing
 * order, and the names are listed alphabetically.
 */
package com.alipay.mobile.beehive;

/**
 * Each field is a constant variable set by a literal, so Java copies its value into any class that
 * reads it when that class is built. A number changed here therefore reaches those readers only
 * after they are rebuilt too.
 */
public final class R$layout {
    /**
     * The run starts here. Each later field is exactly one more than the one above it, so a
     * field's id is 939720704 plus its position counted from zero. For example, activity_capture
     * at position 1 gets 939720705.
     */
    public static final int activity_area_select = 939720704;
    public static final int activity_capture = 939720705;
    public static final int activity_capture_for_car_insurance = 939720706;
    public static final int activity_capture_v2 = 939720707;
    public static final int activity_capture_v2_landscape = 939720708;
    public static final int activity_city_select = 939720709;
    public static final int activity_general_audio_play = 939720710;
    public static final int activity_landscape_capture_preview = 939720711;
    public static final int activity_list_browse_photo = 939720712;
    public static final int activity_location_detail = 939720713;
    public static final int activity_mosaic_and_free_draw = 939720714;
    public static final int activity_multilevel_select = 939720715;
    public static final int activity_photo_edit = 939720716;
    public static final int activity_photo_preview = 939720717;
    public static final int activity_photo_select = 939720718;
    public static final int activity_poi_select = 939720719;
    public static final int activity_portait_capture_preview = 939720720;
    public static final int activity_portrait_capture_extend = 939720721;
    public static final int activity_province_city_select = 939720722;
    public static final int activity_record_preview = 939720723;
    public static final int activity_remote_photo_grid = 939720724;
    public static final int activity_video_preview = 939720725;
    public static final int activity_video_preview_edit = 939720726;
    /**
     * Last of the 24 activity_ names, closing their block at 939720727. The next name, album_item,
     * carries on at 939720728 with no gap.
     */
    public static final int activity_youku_player_test = 939720727;
    public static final int album_item = 939720728;
    public static final int beehive_loading_view = 939720729;
    public static final int card_interact_item = 939720730;
    public static final int cityselect_city_grid_layout = 939720731;
    public static final int cityselect_located_city_layout = 939720732;
    public static final int common_result = 939720733;
    public static final int dialog_video_compress_progress = 939720734;
    /**
     * Position follows the full spelling, not any prefix, so this short name sits between the
     * dialog_ and footer_ names and takes 939720735 like any other slot.
     */
    public static final int flow = 939720735;
    public static final int footer_divider = 939720736;
    public static final int footer_load_more = 939720737;
    public static final int fragment_area_select = 939720738;
    public static final int fragment_city_select = 939720739;
    public static final int fragment_poi_list = 939720740;
    public static final int fragment_poi_search = 939720741;
    public static final int grid_item_city_list = 939720742;
    public static final int guide_view = 939720743;
    public static final int header_current_location = 939720744;
    public static final int header_hide_location = 939720745;
    public static final int header_located_city = 939720746;
    public static final int item_doodle_effect = 939720747;
    public static final int item_photo = 939720748;
    /**
     * The 18 layout_ names hold 939720749 through 939720766: 939720766 minus 939720749 is 17, plus
     * one for the first.
     */
    public static final int layout_bee_player_wrapper = 939720749;
    public static final int layout_bee_video_player_view = 939720750;
    public static final int layout_buffering_view = 939720751;
    public static final int layout_center_toolbar = 939720752;
    public static final int layout_city_locate_tab = 939720753;
    public static final int layout_city_page = 939720754;
    public static final int layout_city_singleitem_tab = 939720755;
    public static final int layout_city_static_tab = 939720756;
    public static final int layout_close_btn_view = 939720757;
    public static final int layout_network_hint = 939720758;
    public static final int layout_photo_grid_match = 939720759;
    public static final int layout_place_holder = 939720760;
    public static final int layout_player_activity = 939720761;
    public static final int layout_player_err_hint = 939720762;
    public static final int layout_player_toolbar = 939720763;
    public static final int layout_pop_window = 939720764;
    public static final int layout_tip_pop = 939720765;
    public static final int layout_youku_player_view = 939720766;
    /**
     * Four list_item_ names follow, at 939720767 to 939720770. No two fields share a value, so any
     * id in this range maps back to exactly one name here.
     */
    public static final int list_item_area_list = 939720767;
    public static final int list_item_city_list = 939720768;
    public static final int list_item_location = 939720769;
    public static final int list_item_provincecitylist = 939720770;
    public static final int loading_view = 939720771;
    public static final int location_item = 939720772;
    public static final int menu_item = 939720773;
    /**
     * The photo_ names take 939720774 to 939720778 and sit beside the popup_ and provincecitylist_
     * names purely by spelling order.
     */
    public static final int photo_bottom_menu_item = 939720774;
    public static final int photo_browse = 939720775;
    public static final int photo_grid = 939720776;
    public static final int photo_less_than_two_layout = 939720777;
    public static final int photo_preview = 939720778;
    public static final int popup_filter_grid_layout = 939720779;
    public static final int popup_grid_item = 939720780;
    public static final int popup_seperator_line = 939720781;
    public static final int provincecitylist_footer = 939720782;
    public static final int provincecitylist_header = 939720783;
    public static final int provincecitylist_located_position = 939720784;
    public static final int provincecitylist_located_position_title = 939720785;
    public static final int remote_photo_grid = 939720786;
    public static final int rpc_full_page_notice_view = 939720787;
    /**
     * The final block of 28 view_ names runs from 939720788 up to 939720815, the highest id in the
     * class. 939720815 minus 939720704 is 111, which matches 112 fields counted from zero.
     */
    public static final int view_audio_info = 939720788;
    public static final int view_bottom_add = 939720789;
    public static final int view_btn_combined = 939720790;
    public static final int view_capture_btn = 939720791;
    public static final int view_card_option_item = 939720792;
    public static final int view_center_tips = 939720793;
    public static final int view_custom_image_text = 939720794;
    public static final int view_custom_image_video = 939720795;
    public static final int view_custom_title_bar = 939720796;
    public static final int view_edit_button = 939720797;
    public static final int view_effect_item = 939720798;
    public static final int view_effect_package_item = 939720799;
    public static final int view_effect_select = 939720800;
    public static final int view_enhanced_video_play_view = 939720801;
    public static final int view_filter_item = 939720802;
    public static final int view_filter_select = 939720803;
    public static final int view_gif_image = 939720804;
    public static final int view_gif_indicator = 939720805;
    public static final int view_guide = 939720806;
    public static final int view_ori_video_select_preview = 939720807;
    public static final int view_pop_list_item = 939720808;
    public static final int view_right_icon_container = 939720809;
    public static final int view_title_bar = 939720810;
    public static final int view_title_bar_landscape = 939720811;
    public static final int view_video_cut_wrap = 939720812;
    public static final int view_video_download_play = 939720813;
    public static final int view_video_stream_play = 939720814;
    /**
     * Last field. Every value between 939720704 and this one belongs to exactly one name.
     */
    public static final int view_video_thumb_item = 939720815;
}
