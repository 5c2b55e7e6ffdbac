/*
 * Maps each string name to its own int id through 241 public static final fields, with no methods
 * and nothing computed. Every value from 939982848 to 939983088 is used exactly once. The ids do
 * not rise strictly in listing order, though. A main run of 200 names takes 939982848 to 939983047
 * in order, while 27 str_ names and a trailing group of 14 names take 939983048 to 939983088 and
 * are woven through the list.
 */
package com.alipay.mobile.beehive;

/**
 * Each field is a constant variable set by a literal, so readers elsewhere get the value copied in
 * when they are built, and a changed number reaches them only after they are rebuilt. The lowest
 * id here is 262144 above the lowest id in R$layout. The highest layout id, 939720815, is below
 * 939982848, so no layout id equals a string id.
 */
public final class R$string {
    /**
     * The main run starts here at 939982848 and climbs by one per field in listing order. It ends
     * at year with 939983047 and skips only the str_ names that take later values.
     */
    public static final int add_by_take_photo = 939982848;
    public static final int add_image = 939982849;
    public static final int add_photo = 939982850;
    public static final int all_bucket = 939982851;
    public static final int all_bucket_with_video = 939982852;
    public static final int audio_loading = 939982853;
    public static final int back = 939982854;
    public static final int bosom_loading_text = 939982855;
    public static final int can_not_save_video = 939982856;
    public static final int cancel = 939982857;
    public static final int capture = 939982858;
    public static final int checkbox_selected = 939982859;
    public static final int checkbox_unSelected = 939982860;
    public static final int city_search_box_hint = 939982861;
    public static final int city_select_location_fail = 939982862;
    public static final int city_select_title = 939982863;
    /**
     * The 15 cityselect_ names listed here hold 939982864 through 939982878 in a row: 939982878
     * minus 939982864 is 14, plus one for the first.
     */
    public static final int cityselect_china_country_pattern = 939982864;
    public static final int cityselect_current_city = 939982865;
    public static final int cityselect_domestic_hot_city_title = 939982866;
    public static final int cityselect_history_city_section = 939982867;
    public static final int cityselect_history_city_title = 939982868;
    public static final int cityselect_hot_city_section = 939982869;
    public static final int cityselect_hot_city_title = 939982870;
    public static final int cityselect_lbs_fail_and_retry = 939982871;
    public static final int cityselect_lbs_on_location = 939982872;
    public static final int cityselect_located_city_section = 939982873;
    public static final int cityselect_located_city_title = 939982874;
    public static final int cityselect_oversea_hot_city_title = 939982875;
    public static final int cityselect_search_no_result = 939982876;
    public static final int cityselect_tab1 = 939982877;
    public static final int cityselect_tab2 = 939982878;
    public static final int clear_water_mark = 939982879;
    public static final int collect = 939982880;
    public static final int collect_error = 939982881;
    public static final int comment = 939982882;
    public static final int confirm = 939982883;
    public static final int confirm_delete = 939982884;
    public static final int confirm_exit = 939982885;
    public static final int current_limit = 939982886;
    public static final int default_follow_action_desc = 939982887;
    public static final int default_music_list_title = 939982888;
    public static final int default_save_menu_title = 939982889;
    public static final int delete = 939982890;
    public static final int doodle = 939982891;
    public static final int doodle_exception_hint = 939982892;
    public static final int download_fail = 939982893;
    public static final int download_failed_try_again_later = 939982894;
    public static final int duraion = 939982895;
    public static final int empty_tips = 939982896;
    public static final int exit_hint = 939982897;
    public static final int file_not_exist = 939982898;
    /**
     * The four filter_name_ ids run from 939982899 to 939982902 without a gap, in the alphabetical
     * order of their suffixes.
     */
    public static final int filter_name_heibai = 939982899;
    public static final int filter_name_rixi = 939982900;
    public static final int filter_name_tianmei = 939982901;
    public static final int filter_name_yuanpian = 939982902;
    public static final int finish = 939982903;
    public static final int finished = 939982904;
    public static final int flashlight_closed = 939982905;
    public static final int flashlight_opend = 939982906;
    public static final int folder = 939982907;
    public static final int gif_decode_failed = 939982908;
    public static final int gif_invalid = 939982909;
    public static final int gif_resolution_too_large = 939982910;
    public static final int gif_size_prefix = 939982911;
    public static final int gif_size_too_large = 939982912;
    public static final int guider = 939982913;
    public static final int had_collect = 939982914;
    public static final int i_know = 939982915;
    public static final int image_click_preview = 939982916;
    public static final int latest_14day_video = 939982917;
    public static final int latest_used = 939982918;
    public static final int loading = 939982919;
    public static final int loation_i_am_is_sharing = 939982920;
    public static final int loation_people_sharing = 939982921;
    public static final int location = 939982922;
    public static final int location_ = 939982923;
    public static final int location_data_error = 939982924;
    public static final int location_first_quit_hint_msg = 939982925;
    public static final int location_info = 939982926;
    public static final int location_share = 939982927;
    public static final int max_message = 939982928;
    public static final int media_image = 939982929;
    public static final int media_video = 939982930;
    public static final int month = 939982931;
    public static final int network_error = 939982932;
    public static final int next = 939982933;
    public static final int no_camera_permission = 939982934;
    public static final int no_face_detected = 939982935;
    public static final int no_photo = 939982936;
    public static final int no_search_result = 939982937;
    public static final int no_suitable_video_player_hint = 939982938;
    public static final int not_optional = 939982939;
    public static final int num_unit_text = 939982940;
    public static final int open_filter_panel = 939982941;
    public static final int open_water_mark_panel = 939982942;
    public static final int origin_photo = 939982943;
    public static final int permisson_rationale = 939982944;
    public static final int photo_has_saved_to = 939982945;
    public static final int poi_tab_names = 939982946;
    public static final int poiselect_hide_location = 939982947;
    public static final int poiselect_hide_location_title = 939982948;
    public static final int poiselect_located_position_title_2 = 939982949;
    public static final int poiselect_search_hint_2 = 939982950;
    public static final int poiselect_searching = 939982951;
    public static final int praise = 939982952;
    public static final int preparing_image = 939982953;
    public static final int preview = 939982954;
    public static final int record_again = 939982955;
    public static final int record_video = 939982956;
    /**
     * The 15 regionselect_ names take 939982957 to 939982971, one per consecutive field down to
     * regionselect_titlebar.
     */
    public static final int regionselect_all_regions = 939982957;
    public static final int regionselect_beijing = 939982958;
    public static final int regionselect_china = 939982959;
    public static final int regionselect_chongqing = 939982960;
    public static final int regionselect_city_suffix = 939982961;
    public static final int regionselect_district_suffix = 939982962;
    public static final int regionselect_lbs_fail = 939982963;
    public static final int regionselect_lbs_fail_and_retry = 939982964;
    public static final int regionselect_lbs_on_location = 939982965;
    public static final int regionselect_located_position = 939982966;
    public static final int regionselect_province_suffix = 939982967;
    public static final int regionselect_selected_area = 939982968;
    public static final int regionselect_shanghai = 939982969;
    public static final int regionselect_tianjin = 939982970;
    public static final int regionselect_titlebar = 939982971;
    public static final int remove_filter_panel = 939982972;
    public static final int remove_guide = 939982973;
    public static final int remove_water_mark_panel = 939982974;
    public static final int reset_image = 939982975;
    public static final int reward = 939982976;
    public static final int rotate = 939982977;
    public static final int save_photo_failed = 939982978;
    public static final int save_video_failed = 939982979;
    public static final int search_location = 939982980;
    public static final int select = 939982981;
    public static final int select_from_alum = 939982982;
    public static final int select_photo_count = 939982983;
    public static final int select_photo_edit_finish = 939982984;
    public static final int select_photo_maxsmag = 939982985;
    public static final int send = 939982986;
    public static final int send_btn = 939982987;
    public static final int send_to_friend = 939982988;
    public static final int sequence = 939982989;
    public static final int share_success = 939982990;
    public static final int show_origin = 939982991;
    public static final int state_error = 939982992;
    /**
     * First break in the order. This str_ name takes 939983062, far above its neighbours, while
     * str_cant_choose_both just below it takes 939982993. So a field's id cannot be worked out
     * from its position in the listing.
     */
    public static final int str_add_one_more = 939983062;
    public static final int str_audio_playing_icon = 939983063;
    /**
     * This name and the other six str_ names with ids in the 939982993 to 939982999 range belong
     * to the main run. They fall between state_error at 939982992 and switch_to_back_camera at
     * 939983000.
     */
    public static final int str_cant_choose_both = 939982993;
    public static final int str_compress_progress_pattern = 939983064;
    public static final int str_current_playing = 939983065;
    public static final int str_default_choose_img = 939983066;
    public static final int str_default_time = 939983067;
    public static final int str_done = 939983068;
    public static final int str_edit = 939982994;
    public static final int str_edit_video = 939982995;
    public static final int str_edit_video_hint = 939982996;
    /**
     * str_exit at 939983069 follows directly from str_done at 939983068, even though str_edit,
     * str_edit_video and str_edit_video_hint sit between them in the listing with values near
     * 939982994. The two sequences weave through each other here.
     */
    public static final int str_exit = 939983069;
    public static final int str_failed_network_error = 939983070;
    public static final int str_failed_other_reason = 939983071;
    public static final int str_gif_download_failed = 939983072;
    public static final int str_gif_pixcel_too_large = 939983073;
    public static final int str_gif_size_too_large = 939983074;
    public static final int str_history_pic = 939983075;
    public static final int str_is_playing = 939983076;
    public static final int str_media_time_pattern = 939983077;
    public static final int str_no_name_song = 939983078;
    public static final int str_photo_desc = 939983079;
    public static final int str_playing_unknow_song_name = 939983080;
    public static final int str_recognize_code_from_pic = 939983081;
    public static final int str_retry = 939983082;
    public static final int str_save_gif = 939982997;
    public static final int str_start_play_video = 939983083;
    public static final int str_stop_play_video = 939983084;
    public static final int str_using_mobile_network = 939983085;
    public static final int str_video_compressing = 939982998;
    public static final int str_video_desc = 939983086;
    public static final int str_video_preview = 939982999;
    public static final int str_video_thumb = 939983087;
    /**
     * Last of the 27 str_ names in the upper run, which starts with str_add_one_more at 939983062.
     * 939983088 minus 939983062 is 26, plus one for the first, and this is the highest id in the
     * class.
     */
    public static final int str_wait_photo_download = 939983088;
    /**
     * The main run picks up again after the str_ names. switch_to_back_camera takes 939983000, one
     * above str_video_preview at 939982999.
     */
    public static final int switch_to_back_camera = 939983000;
    public static final int switch_to_front_camera = 939983001;
    public static final int take_photo = 939983002;
    public static final int talkback_picture = 939983003;
    public static final int talkback_video = 939983004;
    /**
     * The 11 tb_ names take 939983005 to 939983015, one per field in listing order.
     */
    public static final int tb_doodle_image = 939983005;
    public static final int tb_eraser = 939983006;
    public static final int tb_mosaic = 939983007;
    public static final int tb_paint_blue = 939983008;
    public static final int tb_paint_green = 939983009;
    public static final int tb_paint_orange = 939983010;
    public static final int tb_paint_purple = 939983011;
    public static final int tb_paint_red = 939983012;
    public static final int tb_paint_yellow = 939983013;
    public static final int tb_reset = 939983014;
    public static final int tb_undo = 939983015;
    public static final int this_month = 939983016;
    public static final int time_pattern = 939983017;
    public static final int tips_beauty_off = 939983018;
    public static final int tips_beauty_on = 939983019;
    public static final int tips_camera_error = 939983020;
    public static final int tips_leave_to_cancel = 939983021;
    public static final int tips_location_error = 939983022;
    public static final int tips_location_share_error = 939983023;
    public static final int tips_mic_error = 939983024;
    public static final int tips_press_to_record = 939983025;
    public static final int tips_record_too_short = 939983026;
    public static final int tips_sdcard_error = 939983027;
    public static final int tips_sdcard_not_enough = 939983028;
    public static final int tips_take_pic_error = 939983029;
    public static final int tips_unable_to_flush = 939983030;
    public static final int tips_up_to_cancel = 939983031;
    public static final int title_bar = 939983032;
    public static final int today = 939983033;
    public static final int touch_to_exit = 939983034;
    public static final int turn_off_beauty = 939983035;
    public static final int turn_off_flash = 939983036;
    public static final int turn_on_beauty = 939983037;
    public static final int turn_on_flash = 939983038;
    public static final int unit_pic = 939983039;
    public static final int use_photo = 939983040;
    public static final int video = 939983041;
    public static final int video_click_preview = 939983042;
    public static final int video_file_expired_or_deleted = 939983043;
    public static final int video_has_saved_to = 939983044;
    public static final int video_size = 939983045;
    public static final int video_tips_double_click = 939983046;
    /**
     * year at 939983047 ends the main run: 939983047 minus 939982848 is 199, plus one for the
     * first, giving 200 ids.
     */
    public static final int year = 939983047;
    /**
     * A trailing group of 14 names starts here at 939983048 and ends with private_chat at
     * 939983061. It is not sorted with the rest of the list. Within the group, the names are
     * alphabetical only from app_name onward, since this first entry would sort after app_name.
     */
    public static final int gif_size_too_large_to_display = 939983048;
    public static final int app_name = 939983049;
    /**
     * This cityselect_ name gets 939983050, apart from the other cityselect_ ids at 939982864 to
     * 939982878, so names sharing a prefix need not have nearby ids.
     */
    public static final int cityselect_lbs_fail_and_goto_open = 939983050;
    public static final int decode_gif_error = 939983051;
    /**
     * edit and str_edit are separate fields with separate ids, 939983052 and 939982994, so
     * choosing one name over the other gives a different value.
     */
    public static final int edit = 939983052;
    public static final int gif_indicator = 939983053;
    public static final int gif_resolution_too_large_to_display = 939983054;
    public static final int h5p_record_video = 939983055;
    public static final int h5p_select_photo_from_album = 939983056;
    public static final int h5p_select_video_from_album = 939983057;
    public static final int h5p_take_picture = 939983058;
    public static final int has_praise = 939983059;
    public static final int my_location = 939983060;
    /**
     * Last field listed but not the highest id. private_chat at 939983061 is followed in value by
     * str_add_one_more at 939983062, which is where the trailing group and the upper str_ run meet
     * with no gap.
     */
    public static final int private_chat = 939983061;
}
