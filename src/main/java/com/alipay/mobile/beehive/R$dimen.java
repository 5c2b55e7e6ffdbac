/*
 * Declares the integer identifiers of the package's dimension resources as static final int
 * constants, one per named dimension, for code that resolves a dimension by ID. Every value shares
 * the upper 16 bits 0x3808, and the low 16 bits run without gaps from 0x0000 to 0x0040, giving 65
 * distinct IDs for 65 constants. The class holds no state and has nothing but these fields and an
 * empty constructor.
 */
package com.alipay.mobile.beehive;

public final class R$dimen {
    /**
     * Entries are numbered in alphabetical order of their names starting at 0x0002, so
     * albumitem_height gets the third slot; the two lower slots belong to
     * di_audio_cover_empty_top_margin and di_font_video_edit_hint further down.
     */
    public static final int albumitem_height = 0x38080002;
    public static final int bosom_pull_refresh_max_distance = 0x38080003;
    public static final int bosom_pull_refresh_refresh_distance = 0x38080004;
    public static final int bosom_pull_refresh_trigger_refresh_distance = 0x38080005;
    public static final int cancel_record_distance = 0x38080006;
    public static final int capture_console_height = 0x38080007;
    public static final int card_interact_item_height = 0x38080008;
    public static final int card_option_divider_line_height = 0x38080009;
    public static final int card_option_height = 0x3808000a;
    public static final int circle_radius = 0x3808000b;
    public static final int corner_path_width = 0x3808000c;
    public static final int custom_text_size = 0x3808000d;
    /**
     * One of only two IDs here that break the alphabetical numbering: it holds entry 0x0000, ahead
     * of albumitem_height at 0x0002.
     */
    public static final int di_audio_cover_empty_top_margin = 0x38080000;
    public static final int di_bottom_control_height = 0x3808000e;
    public static final int di_center_tip_height = 0x3808000f;
    public static final int di_center_tip_margin = 0x38080010;
    public static final int di_font_video_edit_hint = 0x38080001;
    /**
     * Numbering continues from di_center_tip_margin at 0x0010 to 0x0011 here, passing over
     * di_font_video_edit_hint, whose 0x0001 sits outside the alphabetical run.
     */
    public static final int di_landscape_left_control_panel_width = 0x38080011;
    public static final int di_landscape_top_control_panel_height = 0x38080012;
    public static final int di_portrait_extend_hint_height = 0x38080013;
    public static final int di_preview_action_btn_gap = 0x38080014;
    public static final int di_preview_action_btn_w_h = 0x38080015;
    public static final int di_top_control_height = 0x38080016;
    public static final int di_video_cut_progress_line_width = 0x38080017;
    public static final int di_video_list_margin = 0x38080018;
    public static final int dot_width = 0x38080019;
    public static final int drawable_ring_size = 0x3808001a;
    public static final int emotion_default_height = 0x3808001b;
    public static final int emotion_default_height_max = 0x3808001c;
    public static final int emotion_default_height_min = 0x3808001d;
    public static final int filer_12 = 0x3808001e;
    public static final int filter_30 = 0x3808001f;
    public static final int filter_border = 0x38080020;
    public static final int header_stretch_refresh_icon_size = 0x38080021;
    public static final int header_stretch_refresh_icon_top_margin = 0x38080022;
    public static final int latest_record_margin_left = 0x38080023;
    public static final int lifepay_letters_item_fontsize = 0x38080024;
    public static final int lifepay_letters_item_little_fontsize = 0x38080025;
    public static final int list_cornor_radius = 0x38080026;
    public static final int location_round_icon_border = 0x38080027;
    public static final int menu_height = 0x38080028;
    public static final int message_pop_icon_size = 0x38080029;
    public static final int mosaic_grid_size = 0x3808002a;
    public static final int pop_edge_spacing = 0x3808002b;
    public static final int record_btn_diameter = 0x3808002c;
    public static final int record_btn_inside_bg = 0x3808002d;
    public static final int record_btn_inside_corner_to = 0x3808002e;
    public static final int record_btn_inside_rec = 0x3808002f;
    public static final int ring_radius = 0x38080030;
    public static final int ring_width = 0x38080031;
    public static final int smilence_stroke_width = 0x38080032;
    public static final int sticky_item_horizontalSpacing = 0x38080033;
    public static final int sticky_item_verticalSpacing = 0x38080034;
    public static final int stroke_width_eraser = 0x38080035;
    public static final int stroke_width_mosaic = 0x38080036;
    public static final int stroke_width_paint = 0x38080037;
    public static final int target_circle_radius = 0x38080038;
    public static final int target_ring_radius = 0x38080039;
    public static final int target_ring_width = 0x3808003a;
    public static final int tip_pop_arrow_width = 0x3808003b;
    public static final int tip_pop_margin_edge = 0x3808003c;
    public static final int tip_pop_text_margin = 0x3808003d;
    public static final int video_pregress_radius = 0x3808003e;
    public static final int window_arrow_width = 0x3808003f;
    /**
     * Highest entry, 0x0040; with 0x0000 as the lowest that makes 65 IDs for the 65 constants, so
     * a dimension added here with 0x38080041 would not collide with any of them.
     */
    public static final int window_magin = 0x38080040;

    /**
     * Because every field is a compile-time constant, Java copies its value into each class that
     * reads it, so changing a number here only reaches callers after they are recompiled; an
     * instance holds nothing, as all members are static.
     */
    public R$dimen() {
    }
}
