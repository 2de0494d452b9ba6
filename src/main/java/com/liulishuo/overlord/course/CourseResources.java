/*
 * Gives the course code one place to reach app resource IDs, grouped into nested holder classes by
 * resource type, each field holding the R entry of the same name. Colours, drawables, view IDs,
 * layouts, strings, a text style, styleable attributes, animations and string arrays all have
 * holders. Several types have more than one holder (Color2 and color, Id and id, Layout2 and
 * layout, String2, Strings and string), each with different members, so a caller must use the
 * holder that lists the name it needs. All holders have private constructors and only static
 * fields.
 */
package com.liulishuo.overlord.course;

import com.liulishuo.lingodarwin.R;

/**
 * The course module's resources by the names its callers use: each member is the R entry of
 * the same name.
 */
public final class CourseResources {
    /**
     * The private constructor stops anything outside from making an instance; the class only
     * groups its holders.
     */
    private CourseResources() {
    }

    /**
     * These are colour resource IDs, not ARGB values. They must go through a colour lookup such as
     * Context or Resources getColor; passing one straight to Paint.setColor or setBackgroundColor
     * would use the ID number itself as a colour.
     */
    public static final class Color2 {
        private Color2() {
        }
        public static final int course_fill_black_light = R.color.course_fill_black_light;
        public static final int course_fill_blue_light = R.color.course_fill_blue_light;
        public static final int course_fill_emerald_light = R.color.course_fill_emerald_light;
        public static final int course_fill_incorrect_light = R.color.course_fill_incorrect_light;
        public static final int course_fill_mustard_light = R.color.course_fill_mustard_light;
        public static final int course_practice_progress_end_yellow = R.color.course_practice_progress_end_yellow;
        /**
         * Holds the same value as color.lls_white further down, since both read R.color.lls_white,
         * so either one can be used.
         */
        public static final int lls_white = R.color.lls_white;
        public static final int ol_fill_primary = R.color.ol_fill_primary;
        public static final int ol_fill_primary_90 = R.color.ol_fill_primary_90;
        public static final int ol_fill_static_laix_green = R.color.ol_fill_static_laix_green;
        public static final int ol_fill_static_secondary = R.color.ol_fill_static_secondary;
        public static final int ol_font_mix_secondary = R.color.ol_font_mix_secondary;
        public static final int ol_font_static_orange = R.color.ol_font_static_orange;
    }

    /**
     * Drawable resource IDs, for calls such as ImageView.setImageResource or a getDrawable lookup.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }
        public static final int avatar_default = R.drawable.avatar_default;
        public static final int ic_pause_white_24dp = R.drawable.ic_pause_white_24dp;
        public static final int ic_play_arrow_white_24dp = R.drawable.ic_play_arrow_white_24dp;
        public static final int ic_stop_white_m = R.drawable.ic_stop_white_m;
        public static final int icon_play_light_m = R.drawable.icon_play_light_m;
    }

    /**
     * View IDs as declared in layouts, for findViewById on an inflated view. An ID finds a view
     * only inside a layout that declares it, and where several layouts share an ID, the root being
     * searched decides which view comes back.
     */
    public static final class Id {
        private Id() {
        }
        public static final int attached_image = R.id.attached_image;
        public static final int audio_view = R.id.audio_view;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int chinese_sentence_text = R.id.chinese_sentence_text;
        public static final int content = R.id.content;
        public static final int content_layout = R.id.content_layout;
        public static final int content_view = R.id.content_view;
        public static final int continue_text = R.id.continue_text;
        public static final int dismiss_btn = R.id.dismiss_btn;
        public static final int download_progress = R.id.download_progress;
        public static final int english_sentence_text = R.id.english_sentence_text;
        public static final int forum_player_btn = R.id.forum_player_btn;
        public static final int forum_player_duration = R.id.forum_player_duration;
        public static final int forum_player_loading = R.id.forum_player_loading;
        public static final int forum_player_seek = R.id.forum_player_seek;
        public static final int great_image = R.id.great_image;
        public static final int great_progress_image = R.id.great_progress_image;
        public static final int great_progress_text = R.id.great_progress_text;
        public static final int head = R.id.head;
        public static final int ivBack = R.id.ivBack;
        public static final int ivGreenArrow = R.id.ivGreenArrow;
        public static final int ivSetting = R.id.ivSetting;
        public static final int lesson_content_layout = R.id.lesson_content_layout;
        public static final int lingo_start = R.id.lingo_start;
        public static final int lingo_stop = R.id.lingo_stop;
        public static final int llQuizGuide = R.id.llQuizGuide;
        public static final int lottieAlix = R.id.lottieAlix;
        public static final int operate_layout = R.id.operate_layout;
        public static final int pbProgress = R.id.pbProgress;
        public static final int play_record_btn = R.id.play_record_btn;
        public static final int progress_bar = R.id.progress_bar;
        public static final int quit_text = R.id.quit_text;
        public static final int quiz_pause_btn = R.id.quiz_pause_btn;
        public static final int quiz_progress_text = R.id.quiz_progress_text;
        public static final int record_control_view = R.id.record_control_view;
        public static final int record_tip_view = R.id.record_tip_view;
        public static final int recycler_view = R.id.recycler_view;
        public static final int retry_text = R.id.retry_text;
        public static final int root_view = R.id.root_view;
        public static final int scroll_view = R.id.scroll_view;
        public static final int share_record_text = R.id.share_record_text;
        public static final int slavRocketForward = R.id.slavRocketForward;
        public static final int slavRocketStop = R.id.slavRocketStop;
        public static final int switch_text = R.id.switch_text;
        public static final int text_tv = R.id.text_tv;
        public static final int text_view = R.id.text_view;
        public static final int tips_follow_record_view = R.id.tips_follow_record_view;
        public static final int tips_record_view = R.id.tips_record_view;
        public static final int tips_search_word_view = R.id.tips_search_word_view;
        public static final int transcript_recycler = R.id.transcript_recycler;
        public static final int translated_tv = R.id.translated_tv;
        public static final int tvBotIntro = R.id.tvBotIntro;
        public static final int tvBotTitle = R.id.tvBotTitle;
        public static final int tvEncourage = R.id.tvEncourage;
        public static final int tvProcessing = R.id.tvProcessing;
        public static final int tvQuiz = R.id.tvQuiz;
        public static final int tvStudyUserCount = R.id.tvStudyUserCount;
        public static final int unit_list = R.id.unit_list;
        public static final int user_audio_player = R.id.user_audio_player;
        public static final int vBotEntranceBg = R.id.vBotEntranceBg;
        public static final int video_view = R.id.video_view;
        public static final int view_all_view = R.id.view_all_view;
    }

    /**
     * Layout resource IDs to pass to LayoutInflater.inflate or setContentView; the view IDs in Id
     * and id are looked up in the views these produce.
     */
    public static final class Layout2 {
        private Layout2() {
        }
        public static final int activity_attach_detail = R.layout.activity_attach_detail;
        public static final int activity_lesson_list = R.layout.activity_lesson_list;
        public static final int activity_practice = R.layout.activity_practice;
        public static final int activity_quiz = R.layout.activity_quiz;
        public static final int course_download_view = R.layout.course_download_view;
        public static final int course_fragment_telesson_list = R.layout.course_fragment_telesson_list;
        public static final int course_quiz_result_bot_entrance = R.layout.course_quiz_result_bot_entrance;
        public static final int course_quiz_transcript = R.layout.course_quiz_transcript;
        public static final int course_quiz_transcript_sentence_item = R.layout.course_quiz_transcript_sentence_item;
        public static final int course_unit_list = R.layout.course_unit_list;
        public static final int course_view_color_guide = R.layout.course_view_color_guide;
        public static final int item_practice_footer = R.layout.item_practice_footer;
        public static final int view_sentence_audio = R.layout.view_sentence_audio;
    }

    /**
     * String resource IDs for getString or TextView.setText(int).
     */
    public static final class String2 {
        private String2() {
        }
        public static final int course_color_guide_tips = R.string.course_color_guide_tips;
        public static final int course_color_guide_tips2 = R.string.course_color_guide_tips2;
        public static final int course_practice_confirm_quit = R.string.course_practice_confirm_quit;
        public static final int course_practice_continue = R.string.course_practice_continue;
        /**
         * The encouragement texts come in three groups of eight, numbered 1 to 8, 24 in all; they
         * are separate fields rather than an array, so code that picks one by group and number
         * needs its own mapping to these fields.
         */
        public static final int course_practice_encourage_first_group_1 = R.string.course_practice_encourage_first_group_1;
        public static final int course_practice_encourage_first_group_2 = R.string.course_practice_encourage_first_group_2;
        public static final int course_practice_encourage_first_group_3 = R.string.course_practice_encourage_first_group_3;
        public static final int course_practice_encourage_first_group_4 = R.string.course_practice_encourage_first_group_4;
        public static final int course_practice_encourage_first_group_5 = R.string.course_practice_encourage_first_group_5;
        public static final int course_practice_encourage_first_group_6 = R.string.course_practice_encourage_first_group_6;
        public static final int course_practice_encourage_first_group_7 = R.string.course_practice_encourage_first_group_7;
        public static final int course_practice_encourage_first_group_8 = R.string.course_practice_encourage_first_group_8;
        public static final int course_practice_encourage_second_group_1 = R.string.course_practice_encourage_second_group_1;
        public static final int course_practice_encourage_second_group_2 = R.string.course_practice_encourage_second_group_2;
        public static final int course_practice_encourage_second_group_3 = R.string.course_practice_encourage_second_group_3;
        public static final int course_practice_encourage_second_group_4 = R.string.course_practice_encourage_second_group_4;
        public static final int course_practice_encourage_second_group_5 = R.string.course_practice_encourage_second_group_5;
        public static final int course_practice_encourage_second_group_6 = R.string.course_practice_encourage_second_group_6;
        public static final int course_practice_encourage_second_group_7 = R.string.course_practice_encourage_second_group_7;
        public static final int course_practice_encourage_second_group_8 = R.string.course_practice_encourage_second_group_8;
        public static final int course_practice_encourage_third_group_1 = R.string.course_practice_encourage_third_group_1;
        public static final int course_practice_encourage_third_group_2 = R.string.course_practice_encourage_third_group_2;
        public static final int course_practice_encourage_third_group_3 = R.string.course_practice_encourage_third_group_3;
        public static final int course_practice_encourage_third_group_4 = R.string.course_practice_encourage_third_group_4;
        public static final int course_practice_encourage_third_group_5 = R.string.course_practice_encourage_third_group_5;
        public static final int course_practice_encourage_third_group_6 = R.string.course_practice_encourage_third_group_6;
        public static final int course_practice_encourage_third_group_7 = R.string.course_practice_encourage_third_group_7;
        public static final int course_practice_encourage_third_group_8 = R.string.course_practice_encourage_third_group_8;
        public static final int course_practice_first_time_alert_subtitle = R.string.course_practice_first_time_alert_subtitle;
        public static final int course_practice_first_time_alert_title = R.string.course_practice_first_time_alert_title;
        public static final int practice_quiz_btn_hint_last_step = R.string.practice_quiz_btn_hint_last_step;
        public static final int practice_quiz_btn_hint_study_user_count = R.string.practice_quiz_btn_hint_study_user_count;
    }

    /**
     * More string IDs, kept apart from String2 and string; no name appears in more than one of the
     * three, so each must be reached through the holder that lists it.
     */
    public static final class Strings {
        private Strings() {
        }
        public static final int course_click_start_record = R.string.course_click_start_record;
        public static final int course_click_stop_record = R.string.course_click_stop_record;
        public static final int course_lesson_cancel_download_done = R.string.course_lesson_cancel_download_done;
        public static final int course_quiz_result_accuracy = R.string.course_quiz_result_accuracy;
        public static final int course_quiz_result_fluency = R.string.course_quiz_result_fluency;
        public static final int course_quiz_result_pronounce = R.string.course_quiz_result_pronounce;
        public static final int course_quiz_result_tempo = R.string.course_quiz_result_tempo;
        public static final int course_unit_is_lock = R.string.course_unit_is_lock;
        public static final int quiz_great_count_text = R.string.quiz_great_count_text;
        public static final int scorer_error_tips_4 = R.string.scorer_error_tips_4;
    }

    /**
     * A style resource ID, for a text appearance or a theme argument, not a set of values in its
     * own right.
     */
    public static final class Style {
        private Style() {
        }
        public static final int OL_Fs_SystemRegular_Body2 = R.style.OL_Fs_SystemRegular_Body2;
    }

    /**
     * Styleable arrays and indexes for reading custom view attributes: obtainStyledAttributes with
     * one of the int[] fields returns a TypedArray, and the int fields with that array's name as
     * prefix are positions in it.
     */
    public static final class Styleable {
        private Styleable() {
        }
        /**
         * This field refers to the same array object as R.styleable.HorizontalGradientProgressBar,
         * not to a copy, so anything written into it is seen through both names.
         */
        public static final int[] HorizontalGradientProgressBar = R.styleable.HorizontalGradientProgressBar;
        /**
         * An index that is valid only on a TypedArray obtained with HorizontalGradientProgressBar;
         * using it on another styleable's TypedArray reads the wrong attribute.
         */
        public static final int HorizontalGradientProgressBar_hgpb_background = R.styleable.HorizontalGradientProgressBar_hgpb_background;
        public static final int HorizontalGradientProgressBar_hgpb_fill_end_color = R.styleable.HorizontalGradientProgressBar_hgpb_fill_end_color;
        public static final int HorizontalGradientProgressBar_hgpb_fill_start_color = R.styleable.HorizontalGradientProgressBar_hgpb_fill_start_color;
        public static final int HorizontalGradientProgressBar_hgpb_radius = R.styleable.HorizontalGradientProgressBar_hgpb_radius;
        public static final int[] TriangleBadge = R.styleable.TriangleBadge;
        /**
         * An index into TypedArrays obtained with TriangleBadge only.
         */
        public static final int TriangleBadge_triangle_color = R.styleable.TriangleBadge_triangle_color;
    }

    /**
     * Animation resource IDs, for calls such as overridePendingTransition or
     * AnimationUtils.loadAnimation.
     */
    public static final class anim {
        private anim() {
        }
        public static final int in_from_right = R.anim.in_from_right;
        public static final int out_from_left = R.anim.out_from_left;
    }

    /**
     * String-array resource IDs, to be read with Resources.getStringArray rather than getString.
     */
    public static final class array {
        private array() {
        }
        public static final int course_quiz_result_share_content_circle_content = R.array.course_quiz_result_share_content_circle_content;
        public static final int course_quiz_result_share_content_friends = R.array.course_quiz_result_share_content_friends;
        public static final int course_quiz_result_share_content_qq_subtitle = R.array.course_quiz_result_share_content_qq_subtitle;
        public static final int course_quiz_result_share_content_qq_title = R.array.course_quiz_result_share_content_qq_title;
        public static final int share_content_bad = R.array.share_content_bad;
        public static final int share_content_good = R.array.share_content_good;
        public static final int share_content_great = R.array.share_content_great;
    }

    /**
     * Two further colour resource IDs, which also need a colour lookup before use; lls_white
     * repeats Color2.lls_white.
     */
    public static final class color {
        private color() {
        }
        public static final int lls_gray_2 = R.color.lls_gray_2;
        public static final int lls_white = R.color.lls_white;
    }

    /**
     * Further view IDs, held apart from Id; a name listed here is not reachable through Id.
     */
    public static final class id {
        private id() {
        }
        public static final int activity_preview_bottom_layout = R.id.activity_preview_bottom_layout;
        public static final int activity_preview_rv_content = R.id.activity_preview_rv_content;
        public static final int activity_preview_study_bg = R.id.activity_preview_study_bg;
        public static final int activity_preview_titlebar = R.id.activity_preview_titlebar;
        public static final int error_view = R.id.error_view;
        public static final int item_prepare_lesson_emphasis_tv = R.id.item_prepare_lesson_emphasis_tv;
        public static final int item_prepare_lesson_phrase_desc_tv = R.id.item_prepare_lesson_phrase_desc_tv;
        public static final int item_prepare_lesson_phrase_ll = R.id.item_prepare_lesson_phrase_ll;
        public static final int item_prepare_lesson_phrase_play_lav = R.id.item_prepare_lesson_phrase_play_lav;
        public static final int item_prepare_lesson_phrase_translate_tv = R.id.item_prepare_lesson_phrase_translate_tv;
        public static final int item_prepare_lesson_phrase_tv = R.id.item_prepare_lesson_phrase_tv;
        public static final int prepare_lesson_intro_desc_tv = R.id.prepare_lesson_intro_desc_tv;
        public static final int prepare_lesson_intro_iv = R.id.prepare_lesson_intro_iv;
        public static final int prepare_lesson_intro_title_tv = R.id.prepare_lesson_intro_title_tv;
        public static final int prepare_lesson_introduction_ll = R.id.prepare_lesson_introduction_ll;
        public static final int progress_view = R.id.progress_view;
        public static final int retry_btn = R.id.retry_btn;
        public static final int surface_view = R.id.surface_view;
    }

    /**
     * Further layout IDs for inflation, held apart from Layout2.
     */
    public static final class layout {
        private layout() {
        }
        public static final int activity_preview = R.layout.activity_preview;
        public static final int item_prepare_lesson_emphasis = R.layout.item_prepare_lesson_emphasis;
        public static final int item_prepare_lesson_head_view = R.layout.item_prepare_lesson_head_view;
        public static final int view_lm_videoview = R.layout.view_lm_videoview;
    }

    /**
     * Further string IDs; the share-content entries with a _6 suffix are single strings, while
     * their counterparts without the suffix in array are string arrays.
     */
    public static final class string {
        private string() {
        }
        public static final int course_another_way_to_set_reminder = R.string.course_another_way_to_set_reminder;
        public static final int course_practice_pronounce_tips_2 = R.string.course_practice_pronounce_tips_2;
        public static final int course_practice_pronounce_tips_4 = R.string.course_practice_pronounce_tips_4;
        public static final int course_practice_pronounce_tips_5 = R.string.course_practice_pronounce_tips_5;
        public static final int course_prepare_lesson = R.string.course_prepare_lesson;
        public static final int course_quiz_result_share_content_circle_content_6 = R.string.course_quiz_result_share_content_circle_content_6;
        public static final int course_quiz_result_share_content_friends_6 = R.string.course_quiz_result_share_content_friends_6;
        public static final int course_quiz_result_share_content_qq_weibo = R.string.course_quiz_result_share_content_qq_weibo;
        public static final int course_share_your_productions = R.string.course_share_your_productions;
    }
}
