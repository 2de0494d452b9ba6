/*
 * Declares fixed integer identifiers in two nested groups, for code that passes them wherever an
 * int handle is expected; nothing here computes or looks anything up. The two nested classes share
 * no state and need no call order, and each value is set once when its nested class is
 * initialized. Most fields are compile-time constants, which javac copies into every class that
 * reads them. A few are blank finals filled in by a static block, so reading them is an ordinary
 * static field read at run time. Within each nested class the values rise down the list, with
 * gaps.
 */
package com.liulishuo.lingodarwin.notification;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, so callers always go
 * through a nested class, for example NotificationResources.StringResources.cancel, which yields
 * 2131886825.
 */
public final class NotificationResources {

    /**
     * Every field here is a public static final int, and the values strictly increase from
     * 2131886081 on the first field to 2131890506 on the last, so no two fields share an id. The
     * sequence has many gaps, so an id cannot be found by adding an offset to a neighbour unless
     * both fields sit in the same unbroken run noted below.
     */
    public static final class StringResources {
        /**
         * The abc_ fields form one unbroken run of 27 ids, 2131886081 through 2131886107, each one
         * above the field before it; the run ends here, and the next field jumps to 2131886153.
         */
        public static final int abc_action_bar_home_description = 2131886081;
        public static final int abc_action_bar_up_description = 2131886082;
        public static final int abc_action_menu_overflow_description = 2131886083;
        public static final int abc_action_mode_done = 2131886084;
        public static final int abc_activity_chooser_view_see_all = 2131886085;
        public static final int abc_activitychooserview_choose_application = 2131886086;
        public static final int abc_capital_off = 2131886087;
        public static final int abc_capital_on = 2131886088;
        public static final int abc_menu_alt_shortcut_label = 2131886089;
        public static final int abc_menu_ctrl_shortcut_label = 2131886090;
        public static final int abc_menu_delete_shortcut_label = 2131886091;
        public static final int abc_menu_enter_shortcut_label = 2131886092;
        public static final int abc_menu_function_shortcut_label = 2131886093;
        public static final int abc_menu_meta_shortcut_label = 2131886094;
        public static final int abc_menu_shift_shortcut_label = 2131886095;
        public static final int abc_menu_space_shortcut_label = 2131886096;
        public static final int abc_menu_sym_shortcut_label = 2131886097;
        public static final int abc_prepend_shortcut_label = 2131886098;
        public static final int abc_search_hint = 2131886099;
        public static final int abc_searchview_description_clear = 2131886100;
        public static final int abc_searchview_description_query = 2131886101;
        public static final int abc_searchview_description_search = 2131886102;
        public static final int abc_searchview_description_submit = 2131886103;
        public static final int abc_searchview_description_voice = 2131886104;
        public static final int abc_shareactionprovider_share_with = 2131886105;
        public static final int abc_shareactionprovider_share_with_application = 2131886106;
        public static final int abc_toolbar_collapse_description = 2131886107;
        /**
         * Separated from the abc_ run by a gap of 46 ids (2131886107 to 2131886153), so this field
         * cannot be reached by counting on from the run above.
         */
        public static final int app_default_channel = 2131886153;
        /**
         * app_name and app_name2 are adjacent ids, 2131886170 and 2131886171, and remain two
         * separate fields; changing one does not affect the other.
         */
        public static final int app_name = 2131886170;
        public static final int app_name2 = 2131886171;
        public static final int appbar_scrolling_view_behavior = 2131886172;
        public static final int auth_failed = 2131886174;
        public static final int author_prefix = 2131886175;
        /**
         * The four back_to_ fields are consecutive, 2131886279 to 2131886282;
         * badges_achieved_congratulation_title follows after a gap at 2131886287.
         */
        public static final int back_to_mttbrowser = 2131886279;
        public static final int back_to_qqnews = 2131886280;
        public static final int back_to_tenvideo2 = 2131886281;
        public static final int back_to_third_app = 2131886282;
        public static final int badges_achieved_congratulation_title = 2131886287;
        /**
         * From here to brvah_loading, 14 fields hold consecutive ids 2131886672 through
         * 2131886685, a jump of 385 from the field above.
         */
        public static final int bottom_sheet_behavior = 2131886672;
        public static final int brick_no_camera_hint = 2131886673;
        public static final int brick_photo_from_album = 2131886674;
        public static final int brick_photo_from_camera = 2131886675;
        public static final int brick_photo_pick = 2131886676;
        public static final int brick_photo_sd_error = 2131886677;
        public static final int brick_time_day = 2131886678;
        public static final int brick_time_hour = 2131886679;
        public static final int brick_time_just_now = 2131886680;
        public static final int brick_time_minute = 2131886681;
        public static final int brvah_app_name = 2131886682;
        public static final int brvah_load_end = 2131886683;
        public static final int brvah_load_failed = 2131886684;
        public static final int brvah_loading = 2131886685;
        /**
         * Stands alone: 2131886825 is 140 above brvah_loading and 280 below the first cc_ field,
         * so it belongs to no run.
         */
        public static final int cancel = 2131886825;
        /**
         * The cc_ ids are scattered (2131887105, 2131887118, then 2131887183 onward), so
         * neighbouring names do not mean neighbouring values.
         */
        public static final int cc_pt_warm_up_tips = 2131887105;
        public static final int cc_reminder_time = 2131887118;
        public static final int cc_target_check_target_level = 2131887183;
        public static final int cc_target_current_level = 2131887184;
        public static final int cc_target_description = 2131887185;
        /**
         * Only tags 4, 6 and 7 are declared, at 2131887194, 2131887197 and 2131887199; the ids
         * between them belong to no field in this class, so a tag for another level cannot be
         * derived by counting from these.
         */
        public static final int cc_target_level_4_tag = 2131887194;
        public static final int cc_target_level_6_tag = 2131887197;
        public static final int cc_target_level_7_tag = 2131887199;
        public static final int cc_target_level_current = 2131887202;
        public static final int cc_target_level_reach_top = 2131887211;
        public static final int cc_target_please_check_target_level = 2131887213;
        public static final int cc_target_seek_to_select_target = 2131887214;
        public static final int cc_target_selected_target = 2131887215;
        /**
         * center_so_downloading is 2131887294, and the three character_counter_ fields that follow
         * skip 2131887295 and run 2131887296 to 2131887298.
         */
        public static final int center_so_downloading = 2131887294;
        public static final int character_counter_content_description = 2131887296;
        public static final int character_counter_overflowed_content_description = 2131887297;
        public static final int character_counter_pattern = 2131887298;
        /**
         * The chinese_ fields are ordered by spelling, not by the number each name spells: five
         * through three take 2131887374 to 2131887379, and chinese_two takes 2131887381, skipping
         * 2131887380, so chinese_one at 2131887376 is neither the lowest value nor one below
         * chinese_two.
         */
        public static final int chinese_five = 2131887374;
        public static final int chinese_four = 2131887375;
        public static final int chinese_one = 2131887376;
        public static final int chinese_seven = 2131887377;
        public static final int chinese_six = 2131887378;
        public static final int chinese_three = 2131887379;
        public static final int chinese_two = 2131887381;
        /**
         * chip_text at 2131887382 directly follows chinese_two, and
         * clear_text_end_icon_content_description jumps to 2131887409.
         */
        public static final int chip_text = 2131887382;
        public static final int clear_text_end_icon_content_description = 2131887409;
        /**
         * collect and collected are 18 apart (2131887417 and 2131887435), so one cannot be reached
         * from the other by a fixed step.
         */
        public static final int collect = 2131887417;
        public static final int collected = 2131887435;
        public static final int com_crashlytics_android_build_id = 2131887462;
        public static final int common_load_blank = 2131887465;
        public static final int config_permission = 2131887469;
        public static final int confirm = 2131887470;
        public static final int continue_text = 2131887480;
        /**
         * define_roundedimageview at 2131887873 follows continue_text at 2131887480, a gap of 393
         * ids with no field between.
         */
        public static final int define_roundedimageview = 2131887873;
        public static final int disk_error_msg = 2131887880;
        public static final int dislike = 2131887881;
        public static final int dubbing_click_start_record = 2131887897;
        /**
         * The three dubbing_scorer_error_tips_ fields are consecutive, so tips_n equals 2131887985
         * + n for n from 1 to 3; for example tips_2 is 2131887987. The same offset does not reach
         * dubbing_click_start_record, which is 2131887897.
         */
        public static final int dubbing_scorer_error_tips_1 = 2131887986;
        public static final int dubbing_scorer_error_tips_2 = 2131887987;
        public static final int dubbing_scorer_error_tips_3 = 2131887988;
        public static final int empty_str = 2131888021;
        public static final int error_icon_content_description = 2131888027;
        public static final int exercise_submit = 2131888039;
        public static final int exit = 2131888040;
        /**
         * From here to exo_track_unknown, 32 fields hold consecutive ids 2131888041 through
         * 2131888072; exercise_submit and exit just above continue the count, so the unbroken run
         * actually starts at 2131888039.
         */
        public static final int exo_controls_fastforward_description = 2131888041;
        public static final int exo_controls_fullscreen_description = 2131888042;
        public static final int exo_controls_next_description = 2131888043;
        public static final int exo_controls_pause_description = 2131888044;
        public static final int exo_controls_play_description = 2131888045;
        public static final int exo_controls_previous_description = 2131888046;
        public static final int exo_controls_repeat_all_description = 2131888047;
        public static final int exo_controls_repeat_off_description = 2131888048;
        public static final int exo_controls_repeat_one_description = 2131888049;
        public static final int exo_controls_rewind_description = 2131888050;
        public static final int exo_controls_shuffle_description = 2131888051;
        public static final int exo_controls_stop_description = 2131888052;
        public static final int exo_download_completed = 2131888053;
        public static final int exo_download_description = 2131888054;
        public static final int exo_download_downloading = 2131888055;
        public static final int exo_download_failed = 2131888056;
        public static final int exo_download_notification_channel_name = 2131888057;
        public static final int exo_download_removing = 2131888058;
        public static final int exo_item_list = 2131888059;
        public static final int exo_track_bitrate = 2131888060;
        public static final int exo_track_mono = 2131888061;
        public static final int exo_track_resolution = 2131888062;
        public static final int exo_track_selection_auto = 2131888063;
        public static final int exo_track_selection_none = 2131888064;
        public static final int exo_track_selection_title_audio = 2131888065;
        public static final int exo_track_selection_title_text = 2131888066;
        public static final int exo_track_selection_title_video = 2131888067;
        public static final int exo_track_stereo = 2131888068;
        public static final int exo_track_surround = 2131888069;
        public static final int exo_track_surround_5_point_1 = 2131888070;
        public static final int exo_track_surround_7_point_1 = 2131888071;
        public static final int exo_track_unknown = 2131888072;
        /**
         * The run breaks here: exposed_dropdown_menu_content_description is 2131888176, 104 above
         * exo_track_unknown.
         */
        public static final int exposed_dropdown_menu_content_description = 2131888176;
        public static final int fab_transformation_scrim_behavior = 2131888179;
        public static final int fab_transformation_sheet_behavior = 2131888180;
        public static final int fastscroll__app_name = 2131888181;
        /**
         * The four force_update_ fields are consecutive, 2131888206 to 2131888209.
         */
        public static final int force_update_go = 2131888206;
        public static final int force_update_message = 2131888207;
        public static final int force_update_quit = 2131888208;
        public static final int force_update_tip = 2131888209;
        public static final int goto_setting = 2131888252;
        /**
         * From here to gt3_request_net_erroe, 13 fields hold consecutive ids 2131888265 through
         * 2131888277, and guide_begin continues the run at 2131888278.
         */
        public static final int gt3_geetest_analyzing = 2131888265;
        public static final int gt3_geetest_checking = 2131888266;
        public static final int gt3_geetest_click = 2131888267;
        public static final int gt3_geetest_closed = 2131888268;
        public static final int gt3_geetest_http_error = 2131888269;
        public static final int gt3_geetest_http_timeout = 2131888270;
        public static final int gt3_geetest_pass = 2131888271;
        public static final int gt3_geetest_please_verify = 2131888272;
        public static final int gt3_geetest_success = 2131888273;
        public static final int gt3_geetest_support = 2131888274;
        public static final int gt3_geetest_try_again = 2131888275;
        public static final int gt3_request_data_error = 2131888276;
        public static final int gt3_request_net_erroe = 2131888277;
        public static final int guide_begin = 2131888278;
        public static final int hide_bottom_view_on_scroll_behavior = 2131888285;
        /**
         * icon_collect through icon_unCollect take 2131888334 to 2131888337, and the two if_want_
         * fields continue the run to 2131888339.
         */
        public static final int icon_collect = 2131888334;
        public static final int icon_content_description = 2131888335;
        public static final int icon_page_back = 2131888336;
        public static final int icon_unCollect = 2131888337;
        public static final int if_want_exit_app = 2131888338;
        public static final int if_want_exit_session = 2131888339;
        public static final int knowledge_point_grasp_percent = 2131888365;
        /**
         * Level suffixes are sorted as text, so level10, level11 and level12 come straight after
         * level1: level1 is 2131888567 and level10 is 2131888568, while level2 is 2131888571. The
         * id for level n therefore cannot be computed as the level1 id plus n minus 1. The twelve
         * brief fields cover 2131888567 to 2131888578.
         */
        public static final int level_brief_description_level1 = 2131888567;
        public static final int level_brief_description_level10 = 2131888568;
        public static final int level_brief_description_level11 = 2131888569;
        public static final int level_brief_description_level12 = 2131888570;
        public static final int level_brief_description_level2 = 2131888571;
        public static final int level_brief_description_level3 = 2131888572;
        public static final int level_brief_description_level4 = 2131888573;
        public static final int level_brief_description_level5 = 2131888574;
        public static final int level_brief_description_level6 = 2131888575;
        public static final int level_brief_description_level7 = 2131888576;
        public static final int level_brief_description_level8 = 2131888577;
        public static final int level_brief_description_level9 = 2131888578;
        /**
         * Grammar, listening, oral and reading each declare levels 1 to 10, never 11 or 12, and
         * together take 40 consecutive ids, 2131888580 to 2131888619. Each group starts with
         * level1 and level10 and ends with level9; for example the listening group runs from
         * 2131888590 to 2131888599. The id 2131888579, between the brief and grammar groups,
         * belongs to no field.
         */
        public static final int level_grammar_description_level1 = 2131888580;
        public static final int level_grammar_description_level10 = 2131888581;
        public static final int level_grammar_description_level2 = 2131888582;
        public static final int level_grammar_description_level3 = 2131888583;
        public static final int level_grammar_description_level4 = 2131888584;
        public static final int level_grammar_description_level5 = 2131888585;
        public static final int level_grammar_description_level6 = 2131888586;
        public static final int level_grammar_description_level7 = 2131888587;
        public static final int level_grammar_description_level8 = 2131888588;
        public static final int level_grammar_description_level9 = 2131888589;
        public static final int level_listening_description_level1 = 2131888590;
        public static final int level_listening_description_level10 = 2131888591;
        public static final int level_listening_description_level2 = 2131888592;
        public static final int level_listening_description_level3 = 2131888593;
        public static final int level_listening_description_level4 = 2131888594;
        public static final int level_listening_description_level5 = 2131888595;
        public static final int level_listening_description_level6 = 2131888596;
        public static final int level_listening_description_level7 = 2131888597;
        public static final int level_listening_description_level8 = 2131888598;
        public static final int level_listening_description_level9 = 2131888599;
        public static final int level_oral_description_level1 = 2131888600;
        public static final int level_oral_description_level10 = 2131888601;
        public static final int level_oral_description_level2 = 2131888602;
        public static final int level_oral_description_level3 = 2131888603;
        public static final int level_oral_description_level4 = 2131888604;
        public static final int level_oral_description_level5 = 2131888605;
        public static final int level_oral_description_level6 = 2131888606;
        public static final int level_oral_description_level7 = 2131888607;
        public static final int level_oral_description_level8 = 2131888608;
        public static final int level_oral_description_level9 = 2131888609;
        public static final int level_reading_description_level1 = 2131888610;
        public static final int level_reading_description_level10 = 2131888611;
        public static final int level_reading_description_level2 = 2131888612;
        public static final int level_reading_description_level3 = 2131888613;
        public static final int level_reading_description_level4 = 2131888614;
        public static final int level_reading_description_level5 = 2131888615;
        public static final int level_reading_description_level6 = 2131888616;
        public static final int level_reading_description_level7 = 2131888617;
        public static final int level_reading_description_level8 = 2131888618;
        public static final int level_reading_description_level9 = 2131888619;
        /**
         * The vocabulary and writing groups resume at 2131888747, well above the reading group,
         * and follow the same text ordering: vocabulary level1 through level9 span 2131888747 to
         * 2131888756, and writing spans 2131888757 to 2131888766.
         */
        public static final int level_vocabulary_description_level1 = 2131888747;
        public static final int level_vocabulary_description_level10 = 2131888748;
        public static final int level_vocabulary_description_level2 = 2131888749;
        public static final int level_vocabulary_description_level3 = 2131888750;
        public static final int level_vocabulary_description_level4 = 2131888751;
        public static final int level_vocabulary_description_level5 = 2131888752;
        public static final int level_vocabulary_description_level6 = 2131888753;
        public static final int level_vocabulary_description_level7 = 2131888754;
        public static final int level_vocabulary_description_level8 = 2131888755;
        public static final int level_vocabulary_description_level9 = 2131888756;
        public static final int level_writing_description_level1 = 2131888757;
        public static final int level_writing_description_level10 = 2131888758;
        public static final int level_writing_description_level2 = 2131888759;
        public static final int level_writing_description_level3 = 2131888760;
        public static final int level_writing_description_level4 = 2131888761;
        public static final int level_writing_description_level5 = 2131888762;
        public static final int level_writing_description_level6 = 2131888763;
        public static final int level_writing_description_level7 = 2131888764;
        public static final int level_writing_description_level8 = 2131888765;
        public static final int level_writing_description_level9 = 2131888766;
        /**
         * The nine library_roundedimageview_ fields are consecutive, 2131888768 through
         * 2131888776, and skip 2131888767 after the last writing field.
         */
        public static final int library_roundedimageview_author = 2131888768;
        public static final int library_roundedimageview_authorWebsite = 2131888769;
        public static final int library_roundedimageview_isOpenSource = 2131888770;
        public static final int library_roundedimageview_libraryDescription = 2131888771;
        public static final int library_roundedimageview_libraryName = 2131888772;
        public static final int library_roundedimageview_libraryVersion = 2131888773;
        public static final int library_roundedimageview_libraryWebsite = 2131888774;
        public static final int library_roundedimageview_licenseId = 2131888775;
        public static final int library_roundedimageview_repositoryLink = 2131888776;
        public static final int listening_media_description_format = 2131888778;
        /**
         * From here to llspay_wechatpay, 25 fields hold consecutive ids 2131888822 through
         * 2131888846; the order-status fields in the middle are sorted by name, so their values
         * follow spelling, not any order of states.
         */
        public static final int llspay_alipay = 2131888822;
        public static final int llspay_huaweipay = 2131888823;
        public static final int llspay_order_detail_label_date = 2131888824;
        public static final int llspay_order_detail_label_name = 2131888825;
        public static final int llspay_order_detail_label_number = 2131888826;
        public static final int llspay_order_detail_label_payway = 2131888827;
        public static final int llspay_order_detail_label_status = 2131888828;
        public static final int llspay_order_detail_title = 2131888829;
        public static final int llspay_order_item_load_more = 2131888830;
        public static final int llspay_order_status_cancelled = 2131888831;
        public static final int llspay_order_status_cheating = 2131888832;
        public static final int llspay_order_status_delivered = 2131888833;
        public static final int llspay_order_status_done = 2131888834;
        public static final int llspay_order_status_paid = 2131888835;
        public static final int llspay_order_status_ready = 2131888836;
        public static final int llspay_order_status_refund_failed = 2131888837;
        public static final int llspay_order_status_refunded = 2131888838;
        public static final int llspay_order_status_refunding = 2131888839;
        public static final int llspay_order_status_unknown = 2131888840;
        public static final int llspay_order_title = 2131888841;
        public static final int llspay_pay_now = 2131888842;
        public static final int llspay_progress_prompt = 2131888843;
        public static final int llspay_qpay = 2131888844;
        public static final int llspay_quantity_unit = 2131888845;
        public static final int llspay_wechatpay = 2131888846;
        /**
         * load_failed_click_retry is 2131888848 and load_failed_retry is 2131888850, skipping
         * 2131888849; from load_failed_retry through loading_state_loading the ids run without a
         * break to 2131888857.
         */
        public static final int load_failed_click_retry = 2131888848;
        public static final int load_failed_retry = 2131888850;
        public static final int load_failed_tap_retry = 2131888851;
        public static final int loading_failed_and_retry = 2131888852;
        public static final int loading_loading = 2131888853;
        public static final int loading_no_more = 2131888854;
        public static final int loading_state_failed_click_to_reload = 2131888855;
        public static final int loading_state_failed_to_load_data_and_tap_to_retry = 2131888856;
        public static final int loading_state_loading = 2131888857;
        /**
         * The login_ ids are widely spaced (2131888861, 2131888897, 2131888901, 2131888940,
         * 2131888945, 2131888960), so none can be derived from another.
         */
        public static final int login_bind_mobile_success = 2131888861;
        public static final int login_new_user_opening = 2131888897;
        public static final int login_please_download_wechat = 2131888901;
        public static final int login_unauth = 2131888940;
        public static final int login_user_agreement_description = 2131888945;
        public static final int login_wechat_change_login_way_tip = 2131888960;
        public static final int look_up_full_definition = 2131888965;
        /**
         * From here to mtrl_picker_toggle_to_year_selection, 34 fields hold consecutive ids
         * 2131889002 through 2131889035.
         */
        public static final int mtrl_badge_numberless_content_description = 2131889002;
        public static final int mtrl_chip_close_icon_content_description = 2131889003;
        public static final int mtrl_exceed_max_badge_number_suffix = 2131889004;
        public static final int mtrl_picker_a11y_next_month = 2131889005;
        public static final int mtrl_picker_a11y_prev_month = 2131889006;
        public static final int mtrl_picker_announce_current_selection = 2131889007;
        public static final int mtrl_picker_cancel = 2131889008;
        public static final int mtrl_picker_confirm = 2131889009;
        public static final int mtrl_picker_date_header_selected = 2131889010;
        public static final int mtrl_picker_date_header_title = 2131889011;
        public static final int mtrl_picker_date_header_unselected = 2131889012;
        public static final int mtrl_picker_day_of_week_column_header = 2131889013;
        public static final int mtrl_picker_invalid_format = 2131889014;
        public static final int mtrl_picker_invalid_format_example = 2131889015;
        public static final int mtrl_picker_invalid_format_use = 2131889016;
        public static final int mtrl_picker_invalid_range = 2131889017;
        public static final int mtrl_picker_navigate_to_year_description = 2131889018;
        public static final int mtrl_picker_out_of_range = 2131889019;
        public static final int mtrl_picker_range_header_only_end_selected = 2131889020;
        public static final int mtrl_picker_range_header_only_start_selected = 2131889021;
        public static final int mtrl_picker_range_header_selected = 2131889022;
        public static final int mtrl_picker_range_header_title = 2131889023;
        public static final int mtrl_picker_range_header_unselected = 2131889024;
        public static final int mtrl_picker_save = 2131889025;
        public static final int mtrl_picker_text_input_date_hint = 2131889026;
        public static final int mtrl_picker_text_input_date_range_end_hint = 2131889027;
        public static final int mtrl_picker_text_input_date_range_start_hint = 2131889028;
        public static final int mtrl_picker_text_input_day_abbr = 2131889029;
        public static final int mtrl_picker_text_input_month_abbr = 2131889030;
        public static final int mtrl_picker_text_input_year_abbr = 2131889031;
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131889032;
        public static final int mtrl_picker_toggle_to_day_selection = 2131889033;
        public static final int mtrl_picker_toggle_to_text_input_mode = 2131889034;
        public static final int mtrl_picker_toggle_to_year_selection = 2131889035;
        public static final int network_check_message = 2131889088;
        public static final int network_disable = 2131889089;
        public static final int no_more = 2131889112;
        public static final int no_result_found = 2131889113;
        public static final int not_install_wx = 2131889115;
        /**
         * A blank final with no initializer, so it is not a compile-time constant. It gets its
         * value, 2131889122, only when the static block below runs. It cannot be used as a switch
         * case label or an annotation value, and any read makes StringResources initialize first.
         * A caller compiled against it reads the current value at run time instead of holding a
         * copied literal, as it does for the initialized fields around it.
         */
        public static final int notification_default_description;
        /**
         * Set the same way as the description field above, to 2131889123, one above it. Both
         * values fit between not_install_wx at 2131889115 and oral_test at 2131889199, so the
         * rising order of the class holds.
         */
        public static final int notification_default_title;
        public static final int oral_test = 2131889199;
        /**
         * password_toggle_content_description and the four path_password_ fields take consecutive
         * ids 2131889229 to 2131889233.
         */
        public static final int password_toggle_content_description = 2131889229;
        public static final int path_password_eye = 2131889230;
        public static final int path_password_eye_mask_strike_through = 2131889231;
        public static final int path_password_eye_mask_visible = 2131889232;
        public static final int path_password_strike_through = 2131889233;
        public static final int private_policy = 2131889324;
        /**
         * The four proficiency_ fields are consecutive, so proficiency_k equals 2131889326 + k for
         * k from 0 to 3; for example proficiency_2 is 2131889328. No fifth field continues the
         * pattern; rationale_ask_again jumps to 2131889560.
         */
        public static final int proficiency_0 = 2131889326;
        public static final int proficiency_1 = 2131889327;
        public static final int proficiency_2 = 2131889328;
        public static final int proficiency_3 = 2131889329;
        public static final int rationale_ask_again = 2131889560;
        public static final int recorder_permission_tips = 2131889588;
        /**
         * The six rest_error_ fields run 2131889628 to 2131889633, and retry sits at 2131889635,
         * skipping 2131889634.
         */
        public static final int rest_error_412 = 2131889628;
        public static final int rest_error_451 = 2131889629;
        public static final int rest_error_cert_msg = 2131889630;
        public static final int rest_error_default_msg = 2131889631;
        public static final int rest_error_net_msg = 2131889632;
        public static final int rest_error_socket_msg = 2131889633;
        public static final int retry = 2131889635;
        /**
         * From here to russell_progress_prompt, 75 fields hold consecutive ids 2131889737 through
         * 2131889811, including the ver1 variants, each one above the field before it.
         */
        public static final int rs_bind_mobile_code_hint = 2131889737;
        public static final int rs_bind_mobile_hint = 2131889738;
        public static final int rs_bind_mobile_request_code = 2131889739;
        public static final int rs_bind_mobile_resend_code = 2131889740;
        public static final int rs_bind_mobile_resend_timer = 2131889741;
        public static final int rs_dialog_button_change_now = 2131889742;
        public static final int rs_dialog_button_dont_change_now = 2131889743;
        public static final int rs_err_bt_please_return_to_login = 2131889744;
        public static final int rs_geetest_cancelled = 2131889745;
        public static final int rs_login_cancelled = 2131889746;
        public static final int rs_login_country_code_pick_cancel = 2131889747;
        public static final int rs_login_country_code_pick_save = 2131889748;
        public static final int rs_login_country_code_pick_title = 2131889749;
        public static final int rs_login_default_error_message = 2131889750;
        public static final int rs_login_eula_dialog_confirm_button = 2131889751;
        public static final int rs_login_eula_dialog_title = 2131889752;
        public static final int rs_login_eula_full_text_dialog = 2131889753;
        public static final int rs_login_eula_full_text_fragment = 2131889754;
        public static final int rs_login_eula_full_text_fragment_dark = 2131889755;
        public static final int rs_login_eula_link_dialog = 2131889756;
        public static final int rs_login_eula_link_fragment = 2131889757;
        public static final int rs_login_msg = 2131889758;
        public static final int rs_login_msg_dark = 2131889759;
        public static final int rs_login_privacy_link_dialog = 2131889760;
        public static final int rs_login_privacy_link_fragment = 2131889761;
        public static final int rs_login_request_verification_code = 2131889762;
        public static final int rs_login_title = 2131889763;
        public static final int rs_one_tap_change_method = 2131889764;
        public static final int rs_one_tap_default_error_message = 2131889765;
        public static final int rs_one_tap_eula_prefix = 2131889766;
        public static final int rs_one_tap_eula_prompt = 2131889767;
        public static final int rs_one_tap_eula_real_name_prefix = 2131889768;
        public static final int rs_one_tap_isp_name_cmcc = 2131889769;
        public static final int rs_one_tap_isp_name_ctcc = 2131889770;
        public static final int rs_one_tap_isp_name_cucc = 2131889771;
        public static final int rs_one_tap_login_button = 2131889772;
        public static final int rs_one_tap_real_name_change_method = 2131889773;
        public static final int rs_one_tap_real_name_eula_concat_0 = 2131889774;
        public static final int rs_one_tap_real_name_eula_concat_1 = 2131889775;
        public static final int rs_one_tap_real_name_prefix = 2131889776;
        public static final int rs_one_tap_real_name_suffix = 2131889777;
        public static final int rs_phone_number_error_msg_empty = 2131889778;
        public static final int rs_phone_number_malformed = 2131889779;
        public static final int rs_real_name_bind_mobile = 2131889780;
        public static final int rs_real_name_bind_mobile_hint = 2131889781;
        public static final int rs_real_name_bind_mobile_msg = 2131889782;
        public static final int rs_real_name_bind_mobile_next = 2131889783;
        public static final int rs_real_name_bind_mobile_prompt_main = 2131889784;
        public static final int rs_real_name_bind_mobile_prompt_next = 2131889785;
        public static final int rs_real_name_change_mobile = 2131889786;
        public static final int rs_real_name_change_mobile_msg = 2131889787;
        public static final int rs_real_name_default_error_message = 2131889788;
        public static final int rs_real_name_default_success_message = 2131889789;
        public static final int rs_real_name_dialog_already_bound_login = 2131889790;
        public static final int rs_real_name_dialog_already_bound_rebind = 2131889791;
        public static final int rs_real_name_eula_container_title = 2131889792;
        public static final int rs_real_name_eula_link = 2131889793;
        public static final int rs_real_name_eula_prompt = 2131889794;
        public static final int rs_real_name_eula_title = 2131889795;
        public static final int rs_real_name_free_bound_ack = 2131889796;
        public static final int rs_real_name_one_tap_login_button = 2131889797;
        public static final int rs_real_name_temporary_id_prompt = 2131889798;
        public static final int rs_real_name_verification_code = 2131889799;
        public static final int rs_real_name_verification_code_prompt = 2131889800;
        public static final int rs_real_name_verification_code_prompt_ver1 = 2131889801;
        public static final int rs_real_name_verification_code_resend = 2131889802;
        public static final int rs_real_name_verification_code_resend_wait = 2131889803;
        public static final int rs_real_name_verification_code_resend_wait_ver1 = 2131889804;
        public static final int rs_real_name_verification_go_back_delay = 2131889805;
        public static final int rs_real_name_verification_go_back_delay_confirm = 2131889806;
        public static final int rs_real_name_verification_go_back_delay_wait = 2131889807;
        public static final int rs_sns_error = 2131889808;
        public static final int russell_bind_mobile_title = 2131889809;
        public static final int russell_login_register_sns = 2131889810;
        public static final int russell_progress_prompt = 2131889811;
        /**
         * save, save_and_exit and save_success_format take 2131889813 to 2131889815, skipping
         * 2131889812 after the russell_ fields.
         */
        public static final int save = 2131889813;
        public static final int save_and_exit = 2131889814;
        public static final int save_success_format = 2131889815;
        /**
         * The four scroll_text_switcher_format_ fields take 2131889826 to 2131889829, and
         * search_hint and search_menu_title continue the run to 2131889831.
         */
        public static final int scroll_text_switcher_format_day = 2131889826;
        public static final int scroll_text_switcher_format_hour = 2131889827;
        public static final int scroll_text_switcher_format_minute = 2131889828;
        public static final int scroll_text_switcher_format_second = 2131889829;
        public static final int search_hint = 2131889830;
        public static final int search_menu_title = 2131889831;
        public static final int select_country = 2131889833;
        public static final int service_agreement = 2131889842;
        /**
         * The share_ ids are not one run: share is 2131890027 and share_cancel is 2131890029. Only
         * the five share_option_ fields from share_option_qq onward are consecutive, 2131890060 to
         * 2131890064, with share_pic_empty continuing at 2131890065.
         */
        public static final int share = 2131890027;
        public static final int share_cancel = 2131890029;
        public static final int share_failed = 2131890045;
        public static final int share_from_darwin = 2131890047;
        public static final int share_install_wechat_tips = 2131890049;
        public static final int share_option_qq = 2131890060;
        public static final int share_option_title = 2131890061;
        public static final int share_option_wechat_friend = 2131890062;
        public static final int share_option_wechat_square = 2131890063;
        public static final int share_option_weibo = 2131890064;
        public static final int share_pic_empty = 2131890065;
        public static final int share_success = 2131890069;
        public static final int share_weibo_not_installed = 2131890083;
        public static final int skip = 2131890100;
        public static final int start = 2131890141;
        public static final int start_study = 2131890149;
        public static final int start_test = 2131890151;
        public static final int status_bar_notification_info_overflow = 2131890154;
        public static final int submit_multiple_choice = 2131890232;
        /**
         * The seven time_ fields are consecutive, 2131890268 through 2131890274.
         */
        public static final int time_before_day = 2131890268;
        public static final int time_before_today = 2131890269;
        public static final int time_before_yesterday = 2131890270;
        public static final int time_hours_ago = 2131890271;
        public static final int time_minutes_ago = 2131890272;
        public static final int time_seconds_ago = 2131890273;
        public static final int time_yesterday_ago = 2131890274;
        public static final int title_settings_dialog = 2131890296;
        public static final int ui_laix_bot = 2131890328;
        /**
         * The five update_ fields are consecutive, 2131890351 through 2131890355.
         */
        public static final int update_dialog_message = 2131890351;
        public static final int update_dialog_tip = 2131890352;
        public static final int update_download_failed = 2131890353;
        public static final int update_downloading_file = 2131890354;
        public static final int update_latest_version = 2131890355;
        /**
         * The video_ fields take 2131890445 to 2131890447, and the two view_level_drop_down_
         * fields take 2131890449 and 2131890450, skipping 2131890448.
         */
        public static final int video_error_retry = 2131890445;
        public static final int video_file_not_exist_format = 2131890446;
        public static final int video_network_error = 2131890447;
        public static final int view_level_drop_down_multi_level = 2131890449;
        public static final int view_level_drop_down_single_level = 2131890450;
        /**
         * The four virtual_teacher_ fields are consecutive, 2131890454 through 2131890457.
         */
        public static final int virtual_teacher_avatar = 2131890454;
        public static final int virtual_teacher_card_image = 2131890455;
        public static final int virtual_teacher_default_title = 2131890456;
        public static final int virtual_teacher_dislike_title = 2131890457;
        public static final int vocabulary_network_error_and_reload = 2131890465;
        public static final int web_choose_image = 2131890476;
        public static final int wechat_client_is_not_installed_correctly = 2131890479;
        /**
         * Holds the highest id in the class, 2131890506, so it closes the rising sequence.
         */
        public static final int word_empty = 2131890506;

        static {
            // The static block runs once, when StringResources is initialized, and sets the two
            // blank finals. Java requires each of them to be definitely assigned exactly once
            // here, so removing either assignment, or assigning one twice, fails to compile.
            notification_default_description = 2131889122;
            notification_default_title = 2131889123;
        }
    }

    /**
     * Holds four consecutive ids, 2131689472 through 2131689475, all below the lowest
     * StringResources value 2131886081, so no id is shared between the two nested classes. This
     * class is initialized on its own, independently of StringResources.
     */
    public static final class DrawableResources {
        public static final int gt3logogray = 2131689472;
        public static final int gt3logogreen = 2131689473;
        public static final int gt3logored = 2131689474;
        /**
         * A blank final like the notification fields: it is not a compile-time constant, so it
         * cannot serve as a case label or annotation value, and reading it triggers initialization
         * of DrawableResources.
         */
        public static final int ic_launcher;

        static {
            // The assigned value continues the run directly after gt3logored (2131689474), so all
            // four fields here stay consecutive.
            ic_launcher = 2131689475;
        }
    }
}
