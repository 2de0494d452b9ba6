/*
 * Collects resource ids of com.liulishuo.lingodarwin.R under constant names, in nested holder
 * classes sorted by resource kind: anim, animator, array, color, dimen, drawable, id, layout, raw,
 * string, style and styleable. Several kinds are split across more than one holder. Each member
 * copies one R field when its holder class first initializes, so two holders that list the same
 * name hold the same value. Any name here must exist in that R, or the file fails to compile.
 * Nothing is computed or instantiated, and the order of members has no effect.
 */
package com.liulishuo.overlord.corecourse;

import com.liulishuo.lingodarwin.R;

/**
 * The corecourse module's resources by the names its callers use: each member is the R entry of
 * the same name.
 */
public final class CourseResources {
    /**
     * The outer class and every holder have only a private constructor and static members, so they
     * act purely as namespaces and are never instantiated. Callers read fields such as
     * CourseResources.IdRes.title_tv directly.
     */
    private CourseResources() {
    }

    /**
     * R.anim entries are view-animation XML. Load one with AnimationUtils.loadAnimation, or pass
     * the id to Activity.overridePendingTransition or FragmentTransaction.setCustomAnimations.
     * They are a different kind from the AnimatorRes entries, which only AnimatorInflater reads.
     * Both kinds are plain ints, so mixing the loaders compiles and fails only when the XML is
     * parsed at run time.
     */
    public static final class AnimRes {
        private AnimRes() {
        }
        public static final int alpha_twinkle_anim = R.anim.alpha_twinkle_anim;
        /**
         * Also listed as AnimRes2.cc_fragment_exit. Both read R.anim.cc_fragment_exit, so either
         * gives the same id, and repointing one leaves the other unchanged.
         */
        public static final int cc_fragment_exit = R.anim.cc_fragment_exit;
        public static final int cc_lesson_dictation_down = R.anim.cc_lesson_dictation_down;
        public static final int effect_fade_in = R.anim.effect_fade_in;
        public static final int f_cc_lesson_dictation_up = R.anim.f_cc_lesson_dictation_up;
        public static final int rotate_anim = R.anim.rotate_anim;
    }

    /**
     * A second anim holder. Only cc_fragment_exit is shared with AnimRes.
     */
    public static final class AnimRes2 {
        private AnimRes2() {
        }
        /**
         * Also listed in the lowercase anim holder next to cc_activity_in_bottom, and read from
         * the same R field.
         */
        public static final int cc_activity_out_bottom = R.anim.cc_activity_out_bottom;
        public static final int cc_fragment_exit = R.anim.cc_fragment_exit;
        public static final int fragment_enter_vertical = R.anim.fragment_enter_vertical;
        public static final int fragment_exit_vertical = R.anim.fragment_exit_vertical;
    }

    /**
     * R.animator entries are property-animator XML, read with
     * AnimatorInflater.loadAnimator(context, id). The returned Animator needs setTarget before
     * start so it knows which object to change.
     */
    public static final class AnimatorRes {
        private AnimatorRes() {
        }
        /**
         * cc_flip_in and cc_flip_out each load as a separate Animator. To run both at once, a
         * caller starts each one (for example inside an AnimatorSet) after giving each its own
         * target.
         */
        public static final int cc_flip_in = R.animator.cc_flip_in;
        public static final int cc_flip_out = R.animator.cc_flip_out;
    }

    /**
     * R.array ids name whole arrays, not their items. Resources.getStringArray, getIntArray or
     * obtainTypedArray reads one, depending on what the XML holds, and a TypedArray from
     * obtainTypedArray must be recycled after use. Item positions follow the XML, so code that
     * indexes into one of these arrays depends on that file's order and length.
     */
    public static final class ArrayRes {
        private ArrayRes() {
        }
        /**
         * The five level_desc_for_* arrays are unrelated ids as far as this class shows. Code that
         * chooses one must map each case to its field explicitly.
         */
        public static final int level_desc_for_child = R.array.level_desc_for_child;
        public static final int level_desc_for_habits = R.array.level_desc_for_habits;
        public static final int level_desc_for_study = R.array.level_desc_for_study;
        public static final int level_desc_for_trip = R.array.level_desc_for_trip;
        public static final int level_desc_for_work = R.array.level_desc_for_work;
        /**
         * Six pt_result_description_* arrays, one field per name. R ids are assigned by the build
         * and need not be consecutive, so code must not reach one by adding an offset to another.
         */
        public static final int pt_result_description_grammar = R.array.pt_result_description_grammar;
        public static final int pt_result_description_listening = R.array.pt_result_description_listening;
        public static final int pt_result_description_oral = R.array.pt_result_description_oral;
        public static final int pt_result_description_reading = R.array.pt_result_description_reading;
        public static final int pt_result_description_vocabulary = R.array.pt_result_description_vocabulary;
        public static final int pt_result_description_writing = R.array.pt_result_description_writing;
        public static final int pt_result_level_brief_description = R.array.pt_result_level_brief_description;
        /**
         * Also listed in the lowercase array holder, and both copies read the same R field.
         */
        public static final int pt_result_level_title = R.array.pt_result_level_title;
    }

    /**
     * A holder with one member; level_test_result_desc is listed nowhere else in this class.
     */
    public static final class ArrayRes2 {
        private ArrayRes2() {
        }
        public static final int level_test_result_desc = R.array.level_test_result_desc;
    }

    /**
     * R.color ids are resource numbers, not ARGB colors. Resolve one with
     * ContextCompat.getColor(context, id), as ChildMainActivity does with R.color.white. Passing
     * the id straight to a method that takes a color int, such as TextView.setTextColor(int),
     * compiles but paints the id's number as a color.
     */
    public static final class ColorRes {
        private ColorRes() {
        }
        /**
         * Six of this holder's seven names also appear in ColorRes2 (checked name by name);
         * uv_result_bg is the exception. Each shared pair reads the same R field.
         */
        public static final int cc_green_1 = R.color.cc_green_1;
        public static final int cc_purple_1 = R.color.cc_purple_1;
        public static final int fc_dft = R.color.fc_dft;
        public static final int fs_summary_tip = R.color.fs_summary_tip;
        /**
         * The one color of this holder that no other holder in the class lists.
         */
        public static final int uv_result_bg = R.color.uv_result_bg;
        public static final int white = R.color.white;
        public static final int white_alpha_33 = R.color.white_alpha_33;
    }

    /**
     * The larger color holder. Besides the six names it shares with ColorRes, lls_white also
     * appears in the lowercase color holder.
     */
    public static final class ColorRes2 {
        private ColorRes2() {
        }
        /**
         * black and lls_black are different R fields. The color each resolves to is set in the
         * resource XML, so nothing here makes them equal.
         */
        public static final int black = R.color.black;
        public static final int black_alpha_8A = R.color.black_alpha_8A;
        public static final int cc_audio_option_text_highlight = R.color.cc_audio_option_text_highlight;
        public static final int cc_blue_2 = R.color.cc_blue_2;
        public static final int cc_dark_3 = R.color.cc_dark_3;
        public static final int cc_green = R.color.cc_green;
        public static final int cc_green_1 = R.color.cc_green_1;
        public static final int cc_orange = R.color.cc_orange;
        public static final int cc_orange_1 = R.color.cc_orange_1;
        public static final int cc_performance_chart_area = R.color.cc_performance_chart_area;
        public static final int cc_performance_chart_axis_line = R.color.cc_performance_chart_axis_line;
        public static final int cc_performance_chart_curve = R.color.cc_performance_chart_curve;
        public static final int cc_performance_ear = R.color.cc_performance_ear;
        public static final int cc_pt_selected_text = R.color.cc_pt_selected_text;
        public static final int cc_purple_1 = R.color.cc_purple_1;
        public static final int cc_recognize_ripple_white = R.color.cc_recognize_ripple_white;
        public static final int cc_red_1 = R.color.cc_red_1;
        public static final int cc_star_circle_progress_color = R.color.cc_star_circle_progress_color;
        public static final int cc_star_circle_progress_tint_color = R.color.cc_star_circle_progress_tint_color;
        public static final int cc_tv_fill_chose_word = R.color.cc_tv_fill_chose_word;
        public static final int cc_yellow_1 = R.color.cc_yellow_1;
        public static final int f_cc_audio_option_text_enable = R.color.f_cc_audio_option_text_enable;
        public static final int fc_dft = R.color.fc_dft;
        public static final int fc_sub = R.color.fc_sub;
        public static final int fs_summary_tip = R.color.fs_summary_tip;
        public static final int level_test_dark = R.color.level_test_dark;
        public static final int lls_black = R.color.lls_black;
        public static final int lls_white = R.color.lls_white;
        /**
         * The inner-circle and outer-circle colors are both plain ints. Swapping them in a call
         * swaps the colors without any compile error.
         */
        public static final int record_bezier_inner_circle = R.color.record_bezier_inner_circle;
        public static final int record_bezier_outer_circle = R.color.record_bezier_outer_circle;
        public static final int text_dft = R.color.text_dft;
        /**
         * Even transparent is a resource id and becomes a color only through
         * ContextCompat.getColor. An R id is never 0, so using this number directly as a color int
         * gives some opaque or tinted value rather than transparency.
         */
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
        public static final int white_alpha_33 = R.color.white_alpha_33;
        public static final int white_alpha_CC = R.color.white_alpha_CC;
    }

    /**
     * R.dimen ids are not sizes. Resources.getDimensionPixelSize turns one into whole pixels for
     * the screen's density, and getDimension into a float. For example, a dimen declared as 48dp
     * reads as 96 pixels at density 2.0, while the number in this field is the same on every
     * screen.
     */
    public static final class DimenRes {
        private DimenRes() {
        }
        public static final int dictation_sentence_min_height = R.dimen.dictation_sentence_min_height;
    }

    /**
     * R.drawable ids load through ContextCompat.getDrawable or ImageView.setImageResource. What
     * gets drawn is decided by the XML or image behind each id.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }
        /**
         * Also DrawableRes2.avatar_default, the only name these two drawable holders share.
         */
        public static final int avatar_default = R.drawable.avatar_default;
        public static final int bg_cc_entrance_countdown_7_4 = R.drawable.bg_cc_entrance_countdown_7_4;
        public static final int bg_elite_entrance = R.drawable.bg_elite_entrance;
        public static final int bg_grammar_line = R.drawable.bg_grammar_line;
        public static final int bg_listen_line = R.drawable.bg_listen_line;
        /**
         * bg_number_1 to bg_number_6 are six separate fields with build-assigned, not necessarily
         * consecutive, ids. Turning a number n into its drawable needs a lookup such as an array
         * of these fields: n = 3 must pick bg_number_3, not bg_number_1 + 2.
         */
        public static final int bg_number_1 = R.drawable.bg_number_1;
        public static final int bg_number_2 = R.drawable.bg_number_2;
        public static final int bg_number_3 = R.drawable.bg_number_3;
        public static final int bg_number_4 = R.drawable.bg_number_4;
        public static final int bg_number_5 = R.drawable.bg_number_5;
        public static final int bg_number_6 = R.drawable.bg_number_6;
        public static final int bg_read_line = R.drawable.bg_read_line;
        public static final int bg_share_checkin = R.drawable.bg_share_checkin;
        public static final int bg_vocabulary_line = R.drawable.bg_vocabulary_line;
        public static final int bg_write_line = R.drawable.bg_write_line;
        public static final int cc_number_audio_player = R.drawable.cc_number_audio_player;
        public static final int ic_cc_audio_1 = R.drawable.ic_cc_audio_1;
        public static final int ic_daycheck = R.drawable.ic_daycheck;
        public static final int ic_gray2_oval_30dp = R.drawable.ic_gray2_oval_30dp;
        public static final int icon_arrow_alpha = R.drawable.icon_arrow_alpha;
        public static final int icon_lock_s_alpha = R.drawable.icon_lock_s_alpha;
        public static final int level_test_status_locked = R.drawable.level_test_status_locked;
        public static final int level_test_status_passed = R.drawable.level_test_status_passed;
        public static final int level_test_status_perfect = R.drawable.level_test_status_perfect;
        public static final int level_test_status_unlocked = R.drawable.level_test_status_unlocked;
        /**
         * Despite the anim in its name, this entry reads R.drawable, so it is loaded like any
         * drawable, not through AnimationUtils or AnimatorInflater.
         */
        public static final int loading_chunking_anim = R.drawable.loading_chunking_anim;
    }

    /**
     * The largest drawable holder. It runs alphabetically up to test_matching, and from
     * ic_dictation_default on the entries follow another order, which has no effect on any value.
     */
    public static final class DrawableRes2 {
        private DrawableRes2() {
        }
        public static final int avatar_default = R.drawable.avatar_default;
        /**
         * Five bubble shapes, each with an _empty id and a _full id. A state change picks between
         * the two fields of one pair. As with the number drawables, no arithmetic on the ids
         * reaches one pair from another.
         */
        public static final int bg_bubble1_empty = R.drawable.bg_bubble1_empty;
        public static final int bg_bubble1_full = R.drawable.bg_bubble1_full;
        public static final int bg_bubble2_empty = R.drawable.bg_bubble2_empty;
        public static final int bg_bubble2_full = R.drawable.bg_bubble2_full;
        public static final int bg_bubble3_empty = R.drawable.bg_bubble3_empty;
        public static final int bg_bubble3_full = R.drawable.bg_bubble3_full;
        public static final int bg_bubble4_empty = R.drawable.bg_bubble4_empty;
        public static final int bg_bubble4_full = R.drawable.bg_bubble4_full;
        public static final int bg_bubble5_empty = R.drawable.bg_bubble5_empty;
        public static final int bg_bubble5_full = R.drawable.bg_bubble5_full;
        public static final int bg_cc_tip_center = R.drawable.bg_cc_tip_center;
        public static final int bg_choosing_switch_item = R.drawable.bg_choosing_switch_item;
        /**
         * bg_level1 to bg_level6 give one drawable per level. A level outside 1..6 has no entry
         * here, so code mapping level numbers must handle that case itself.
         */
        public static final int bg_level1 = R.drawable.bg_level1;
        public static final int bg_level2 = R.drawable.bg_level2;
        public static final int bg_level3 = R.drawable.bg_level3;
        public static final int bg_level4 = R.drawable.bg_level4;
        public static final int bg_level5 = R.drawable.bg_level5;
        public static final int bg_level6 = R.drawable.bg_level6;
        public static final int bg_levelword = R.drawable.bg_levelword;
        public static final int bg_levelword_business = R.drawable.bg_levelword_business;
        public static final int bg_lock = R.drawable.bg_lock;
        public static final int bg_lock_open = R.drawable.bg_lock_open;
        public static final int bg_locked_switch_item = R.drawable.bg_locked_switch_item;
        public static final int bg_partfail = R.drawable.bg_partfail;
        public static final int bg_partlock = R.drawable.bg_partlock;
        public static final int bg_partpass = R.drawable.bg_partpass;
        /**
         * The six bg_performance_tab_* drawables match the six performance_tab_* strings in
         * StringRes2 name for name (ear, grammar, read, tongue, total, vocabulary). Nothing links
         * them, so keeping a tab's string and drawable consistent is up to the caller.
         */
        public static final int bg_performance_tab_ear = R.drawable.bg_performance_tab_ear;
        public static final int bg_performance_tab_grammar = R.drawable.bg_performance_tab_grammar;
        public static final int bg_performance_tab_read = R.drawable.bg_performance_tab_read;
        public static final int bg_performance_tab_tongue = R.drawable.bg_performance_tab_tongue;
        public static final int bg_performance_tab_total = R.drawable.bg_performance_tab_total;
        public static final int bg_performance_tab_vocabulary = R.drawable.bg_performance_tab_vocabulary;
        public static final int bg_round_corner_2_dp_cc_dark_60 = R.drawable.bg_round_corner_2_dp_cc_dark_60;
        public static final int bg_title_normal = R.drawable.bg_title_normal;
        public static final int bg_unlocked_switch_item = R.drawable.bg_unlocked_switch_item;
        public static final int bg_wave = R.drawable.bg_wave;
        public static final int btn_cc_square_right = R.drawable.btn_cc_square_right;
        public static final int btn_cc_square_wrong = R.drawable.btn_cc_square_wrong;
        public static final int btn_default_cc_blue_l = R.drawable.btn_default_cc_blue_l;
        public static final int btn_default_cc_l = R.drawable.btn_default_cc_l;
        public static final int btn_highlight_cc_l = R.drawable.btn_highlight_cc_l;
        /**
         * One id per cc_analysis_* name. Java cannot read a field from a string without reflection
         * or Resources.getIdentifier, so code that picks one by a type string must spell out each
         * case.
         */
        public static final int cc_analysis_cd = R.drawable.cc_analysis_cd;
        public static final int cc_analysis_cloze = R.drawable.cc_analysis_cloze;
        public static final int cc_analysis_locating = R.drawable.cc_analysis_locating;
        public static final int cc_analysis_mcp = R.drawable.cc_analysis_mcp;
        public static final int cc_analysis_mcp6 = R.drawable.cc_analysis_mcp6;
        public static final int cc_analysis_mcq1 = R.drawable.cc_analysis_mcq1;
        public static final int cc_analysis_mcq2 = R.drawable.cc_analysis_mcq2;
        public static final int cc_analysis_mcq4a = R.drawable.cc_analysis_mcq4a;
        public static final int cc_analysis_mcq4b = R.drawable.cc_analysis_mcq4b;
        public static final int cc_analysis_or = R.drawable.cc_analysis_or;
        public static final int cc_analysis_sequencing = R.drawable.cc_analysis_sequencing;
        public static final int cc_analysis_sr = R.drawable.cc_analysis_sr;
        public static final int cc_audio_ripple = R.drawable.cc_audio_ripple;
        public static final int cc_bg_cc_rp_result_error = R.drawable.cc_bg_cc_rp_result_error;
        public static final int cc_bg_cc_rp_result_right = R.drawable.cc_bg_cc_rp_result_right;
        public static final int cc_btn_cc_audio_option_enable = R.drawable.cc_btn_cc_audio_option_enable;
        public static final int cc_btn_cc_audio_option_highlight = R.drawable.cc_btn_cc_audio_option_highlight;
        public static final int cc_btn_cc_audio_option_right = R.drawable.cc_btn_cc_audio_option_right;
        public static final int cc_btn_green_half_radius = R.drawable.cc_btn_green_half_radius;
        public static final int cc_btn_square_default = R.drawable.cc_btn_square_default;
        public static final int f_cc_active_bg = R.drawable.f_cc_active_bg;
        public static final int f_cc_fill_chose_bg = R.drawable.f_cc_fill_chose_bg;
        public static final int f_cc_fill_empty_bg = R.drawable.f_cc_fill_empty_bg;
        public static final int f_cc_sentence_dragging_view = R.drawable.f_cc_sentence_dragging_view;
        public static final int ic_cc_award = R.drawable.ic_cc_award;
        public static final int ic_cc_man_half = R.drawable.ic_cc_man_half;
        public static final int ic_cc_man_high = R.drawable.ic_cc_man_high;
        public static final int ic_cc_man_normal = R.drawable.ic_cc_man_normal;
        public static final int ic_cc_microphone_highlight = R.drawable.ic_cc_microphone_highlight;
        public static final int ic_cc_pause_m = R.drawable.ic_cc_pause_m;
        public static final int ic_cc_play_m = R.drawable.ic_cc_play_m;
        public static final int ic_cc_treasure_box = R.drawable.ic_cc_treasure_box;
        public static final int ic_collect_high_m = R.drawable.ic_collect_high_m;
        public static final int ic_collect_normal_m = R.drawable.ic_collect_normal_m;
        /**
         * ic_particle is listed three times in this class: here, in Drawables and in the lowercase
         * drawable holder. All three read R.drawable.ic_particle; DrawableRes does not list it.
         */
        public static final int ic_particle = R.drawable.ic_particle;
        public static final int ic_speaker_white_off_m = R.drawable.ic_speaker_white_off_m;
        public static final int ic_speaker_white_up_m = R.drawable.ic_speaker_white_up_m;
        public static final int icon_notification_small = R.drawable.icon_notification_small;
        public static final int icon_star_hit_s_normal = R.drawable.icon_star_hit_s_normal;
        public static final int icon_star_m_white = R.drawable.icon_star_m_white;
        public static final int icon_star_s_normal = R.drawable.icon_star_s_normal;
        public static final int icon_star_xs = R.drawable.icon_star_xs;
        public static final int icon_star_xs_empty = R.drawable.icon_star_xs_empty;
        public static final int level_test_result_avatar_black_circle = R.drawable.level_test_result_avatar_black_circle;
        public static final int level_test_result_avatar_orange_circle = R.drawable.level_test_result_avatar_orange_circle;
        public static final int photo_newer_teaching_left = R.drawable.photo_newer_teaching_left;
        public static final int photo_newer_teaching_right = R.drawable.photo_newer_teaching_right;
        public static final int photo_newer_teaching_top = R.drawable.photo_newer_teaching_top;
        public static final int qr_share_performance = R.drawable.qr_share_performance;
        public static final int rotate_loading = R.drawable.rotate_loading;
        public static final int selector_btn_back = R.drawable.selector_btn_back;
        public static final int test_matching = R.drawable.test_matching;
        public static final int ic_dictation_default = R.drawable.ic_dictation_default;
        public static final int ic_pl_video = R.drawable.ic_pl_video;
        public static final int ic_pl_video_1_normal = R.drawable.ic_pl_video_1_normal;
        public static final int ic_pl_video_2_normal = R.drawable.ic_pl_video_2_normal;
        public static final int ic_sl_dictation = R.drawable.ic_sl_dictation;
        public static final int ic_video_default = R.drawable.ic_video_default;
        public static final int icon_dialog_default = R.drawable.icon_dialog_default;
        public static final int icon_grammar_default = R.drawable.icon_grammar_default;
        public static final int icon_listening_default = R.drawable.icon_listening_default;
        public static final int icon_ln_default = R.drawable.icon_ln_default;
        public static final int icon_matching_default = R.drawable.icon_matching_default;
        /**
         * The icon_pl_* and icon_sl_* entries come in forms such as _normal, _high, or _1_normal
         * and _2_normal, each its own field. Not every name has every form: icon_pl_phonics has a
         * plain form and a _normal form but no _high. A state lookup must therefore use only
         * fields that exist.
         */
        public static final int icon_pl_alphabet = R.drawable.icon_pl_alphabet;
        public static final int icon_pl_alphabet_normal = R.drawable.icon_pl_alphabet_normal;
        public static final int icon_pl_dialog_1_normal = R.drawable.icon_pl_dialog_1_normal;
        public static final int icon_pl_dialog_2_normal = R.drawable.icon_pl_dialog_2_normal;
        public static final int icon_pl_dialog_high = R.drawable.icon_pl_dialog_high;
        public static final int icon_pl_listening_1_normal = R.drawable.icon_pl_listening_1_normal;
        public static final int icon_pl_listening_2_normal = R.drawable.icon_pl_listening_2_normal;
        public static final int icon_pl_listening_high = R.drawable.icon_pl_listening_high;
        public static final int icon_pl_ln_1_normal = R.drawable.icon_pl_ln_1_normal;
        public static final int icon_pl_ln_2_normal = R.drawable.icon_pl_ln_2_normal;
        public static final int icon_pl_ln_high = R.drawable.icon_pl_ln_high;
        public static final int icon_pl_phonics = R.drawable.icon_pl_phonics;
        public static final int icon_pl_phonics_normal = R.drawable.icon_pl_phonics_normal;
        public static final int icon_pl_reading = R.drawable.icon_pl_reading;
        public static final int icon_pl_reading_1_normal = R.drawable.icon_pl_reading_1_normal;
        public static final int icon_pl_reading_2_normal = R.drawable.icon_pl_reading_2_normal;
        public static final int icon_pl_vocabulary_1_normal = R.drawable.icon_pl_vocabulary_1_normal;
        public static final int icon_pl_vocabulary_2_normal = R.drawable.icon_pl_vocabulary_2_normal;
        public static final int icon_pl_vocabulary_high = R.drawable.icon_pl_vocabulary_high;
        public static final int icon_reading_default = R.drawable.icon_reading_default;
        public static final int icon_sl_dictation_normal = R.drawable.icon_sl_dictation_normal;
        public static final int icon_sl_grammar = R.drawable.icon_sl_grammar;
        public static final int icon_sl_grammar_normal = R.drawable.icon_sl_grammar_normal;
        public static final int icon_sl_listening = R.drawable.icon_sl_listening;
        public static final int icon_sl_listening_normal = R.drawable.icon_sl_listening_normal;
        public static final int icon_sl_matching = R.drawable.icon_sl_matching;
        public static final int icon_sl_matching_normal = R.drawable.icon_sl_matching_normal;
        public static final int icon_sl_nonspeaking_normal = R.drawable.icon_sl_nonspeaking_normal;
        public static final int icon_sl_reading = R.drawable.icon_sl_reading;
        public static final int icon_sl_reading_normal = R.drawable.icon_sl_reading_normal;
        public static final int icon_sl_speaking = R.drawable.icon_sl_speaking;
        public static final int icon_sl_speaking_normal = R.drawable.icon_sl_speaking_normal;
        public static final int icon_sl_vocabulary = R.drawable.icon_sl_vocabulary;
        public static final int icon_sl_vocabulary_normal = R.drawable.icon_sl_vocabulary_normal;
        public static final int icon_speaking_default = R.drawable.icon_speaking_default;
        public static final int icon_vocabulary_default = R.drawable.icon_vocabulary_default;
    }

    /**
     * A holder with a single drawable, the same R field as DrawableRes2.ic_particle and
     * drawable.ic_particle.
     */
    public static final class Drawables {
        private Drawables() {
        }
        public static final int ic_particle = R.drawable.ic_particle;
    }

    /**
     * R.id numbers identify views. findViewById searches the given view and its descendants and
     * returns the first match, or null if there is none. One id may be used in many layouts, so
     * which view a lookup finds depends on the inflated layout, not on this class.
     */
    public static final class IdRes {
        private IdRes() {
        }
        /**
         * IdRes and IdRes2 share 25 names, from action_bar to tv_user_name (for example close_iv,
         * score_tv and title_tv). Each pair reads one R field, so the same view is found whichever
         * holder supplies the id.
         */
        public static final int action_bar = R.id.action_bar;
        public static final int avatar_iv = R.id.avatar_iv;
        public static final int banner_view = R.id.banner_view;
        public static final int bg = R.id.bg;
        public static final int cet_tv = R.id.cet_tv;
        public static final int close_iv = R.id.close_iv;
        public static final int coin_count = R.id.coin_count;
        public static final int content_image = R.id.content_image;
        public static final int content_layout = R.id.content_layout;
        public static final int content_tv = R.id.content_tv;
        public static final int continue_tv = R.id.continue_tv;
        public static final int count_down = R.id.count_down;
        public static final int data_rv = R.id.data_rv;
        public static final int date_tvs = R.id.date_tvs;
        public static final int day_check_iv = R.id.day_check_iv;
        public static final int day_check_tv = R.id.day_check_tv;
        public static final int desc_root = R.id.desc_root;
        public static final int desc_tv = R.id.desc_tv;
        public static final int dialog_bg_view = R.id.dialog_bg_view;
        public static final int digit_divider = R.id.digit_divider;
        public static final int exceed_percentage_tv = R.id.exceed_percentage_tv;
        public static final int exceed_percentage_view = R.id.exceed_percentage_view;
        public static final int fgv_classmates = R.id.fgv_classmates;
        public static final int fluency_tv = R.id.fluency_tv;
        public static final int footer_view = R.id.footer_view;
        public static final int got_coins = R.id.got_coins;
        public static final int got_coins_streak = R.id.got_coins_streak;
        public static final int guide_view = R.id.guide_view;
        public static final int head_view = R.id.head_view;
        public static final int heart = R.id.heart;
        public static final int heart_count = R.id.heart_count;
        public static final int heart_lose = R.id.heart_lose;
        public static final int icon = R.id.icon;
        public static final int ielts_tv = R.id.ielts_tv;
        public static final int img_avatar = R.id.img_avatar;
        public static final int img_bg = R.id.img_bg;
        public static final int img_play_audio = R.id.img_play_audio;
        public static final int img_qr_code = R.id.img_qr_code;
        public static final int img_tips = R.id.img_tips;
        public static final int item_pt_result_description = R.id.item_pt_result_description;
        public static final int item_pt_result_icon = R.id.item_pt_result_icon;
        public static final int item_pt_result_title = R.id.item_pt_result_title;
        public static final int layout_super = R.id.layout_super;
        public static final int lesson_icon_iv = R.id.lesson_icon_iv;
        public static final int lesson_name_tv = R.id.lesson_name_tv;
        public static final int lesson_position_tv = R.id.lesson_position_tv;
        public static final int lesson_progress = R.id.lesson_progress;
        public static final int level_desc_tv = R.id.level_desc_tv;
        public static final int level_number_iv = R.id.level_number_iv;
        public static final int level_sub_title = R.id.level_sub_title;
        public static final int level_test_status = R.id.level_test_status;
        public static final int level_title = R.id.level_title;
        public static final int level_tv = R.id.level_tv;
        public static final int nick_tv = R.id.nick_tv;
        public static final int no_history_tv = R.id.no_history_tv;
        public static final int number_item = R.id.number_item;
        public static final int ok_btn = R.id.ok_btn;
        public static final int performance = R.id.performance;
        public static final int pronounce_tv = R.id.pronounce_tv;
        public static final int pt_result_detail_container = R.id.pt_result_detail_container;
        public static final int pt_result_level_chart = R.id.pt_result_level_chart;
        public static final int pt_result_level_over_high = R.id.pt_result_level_over_high;
        public static final int pt_result_oral_description = R.id.pt_result_oral_description;
        public static final int radarView = R.id.radarView;
        public static final int rcv_chunks = R.id.rcv_chunks;
        public static final int recorder_view = R.id.recorder_view;
        public static final int recycler_view = R.id.recycler_view;
        public static final int retry_score_tv = R.id.retry_score_tv;
        public static final int retry_tv = R.id.retry_tv;
        public static final int root_view = R.id.root_view;
        public static final int score_tv = R.id.score_tv;
        /**
         * scrollView and scroll_view are two different R fields with different numbers. A layout
         * that declares one cannot be searched with the other, so the spelling must match the
         * layout's android:id exactly.
         */
        public static final int scrollView = R.id.scrollView;
        public static final int scroll_view = R.id.scroll_view;
        public static final int second_line = R.id.second_line;
        public static final int sentence_container = R.id.sentence_container;
        public static final int skill_fragment_container = R.id.skill_fragment_container;
        public static final int skill_layout = R.id.skill_layout;
        public static final int skill_summary_tv = R.id.skill_summary_tv;
        public static final int star = R.id.star;
        public static final int star_count_tv = R.id.star_count_tv;
        public static final int star_progress = R.id.star_progress;
        public static final int star_total_tv = R.id.star_total_tv;
        public static final int star_tv = R.id.star_tv;
        public static final int stars = R.id.stars;
        public static final int streak_count = R.id.streak_count;
        public static final int study_time_desc_tv = R.id.study_time_desc_tv;
        public static final int study_time_tv = R.id.study_time_tv;
        public static final int study_time_unit_tv = R.id.study_time_unit_tv;
        public static final int sub_layout = R.id.sub_layout;
        public static final int sub_title = R.id.sub_title;
        public static final int sub_title_tv = R.id.sub_title_tv;
        public static final int switch_btn = R.id.switch_btn;
        public static final int title_tv = R.id.title_tv;
        public static final int toefl_tv = R.id.toefl_tv;
        public static final int tv_ability_value = R.id.tv_ability_value;
        public static final int tv_accumulative_standards_days = R.id.tv_accumulative_standards_days;
        public static final int tv_ad_words = R.id.tv_ad_words;
        public static final int tv_chunk_text = R.id.tv_chunk_text;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_description = R.id.tv_description;
        public static final int tv_enter_activity = R.id.tv_enter_activity;
        public static final int tv_introduction = R.id.tv_introduction;
        public static final int tv_rank = R.id.tv_rank;
        public static final int tv_rank_unit = R.id.tv_rank_unit;
        public static final int tv_remain_time_decade = R.id.tv_remain_time_decade;
        public static final int tv_remain_time_single = R.id.tv_remain_time_single;
        public static final int tv_remain_time_title = R.id.tv_remain_time_title;
        public static final int tv_remain_time_unit = R.id.tv_remain_time_unit;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_today_study_time = R.id.tv_today_study_time;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int unit_layout = R.id.unit_layout;
        public static final int unit_study_report_tv = R.id.unit_study_report_tv;
        public static final int unlock_level_title_tv = R.id.unlock_level_title_tv;
        public static final int unlock_unit_tv = R.id.unlock_unit_tv;
        public static final int user_sentence_tv = R.id.user_sentence_tv;
    }

    /**
     * The larger id holder. Apart from the 25 names shared with IdRes, several of its names
     * reappear in the lowercase id holder.
     */
    public static final class IdRes2 {
        private IdRes2() {
        }
        public static final int action_bar = R.id.action_bar;
        public static final int activity_pt_entrance_toolBar = R.id.activity_pt_entrance_toolBar;
        public static final int add_up_study_hour_tv = R.id.add_up_study_hour_tv;
        public static final int add_up_study_minute_tv = R.id.add_up_study_minute_tv;
        public static final int already_study_toll_gate_tv = R.id.already_study_toll_gate_tv;
        public static final int arrow_iv = R.id.arrow_iv;
        public static final int audio_player = R.id.audio_player;
        public static final int audio_progress = R.id.audio_progress;
        public static final int audio_total_time = R.id.audio_total_time;
        public static final int avatar = R.id.avatar;
        public static final int avatar_iv = R.id.avatar_iv;
        public static final int avatar_layout = R.id.avatar_layout;
        public static final int award_iv = R.id.award_iv;
        public static final int back_arrow = R.id.back_arrow;
        public static final int back_btn = R.id.back_btn;
        public static final int badge_view = R.id.badge_view;
        public static final int bezier_view = R.id.bezier_view;
        public static final int blue_chat = R.id.blue_chat;
        public static final int bottom_bg = R.id.bottom_bg;
        public static final int bottom_center_iv = R.id.bottom_center_iv;
        public static final int bottom_center_layout = R.id.bottom_center_layout;
        public static final int bottom_center_tv = R.id.bottom_center_tv;
        public static final int bottom_root = R.id.bottom_root;
        public static final int bottom_space = R.id.bottom_space;
        public static final int bottom_tv = R.id.bottom_tv;
        public static final int btn_1 = R.id.btn_1;
        public static final int btn_2 = R.id.btn_2;
        public static final int btn_bottom = R.id.btn_bottom;
        public static final int bubble_layout = R.id.bubble_layout;
        public static final int ceo_signature_layout = R.id.ceo_signature_layout;
        public static final int certificate_bg = R.id.certificate_bg;
        public static final int certificate_image = R.id.certificate_image;
        public static final int certificate_layout = R.id.certificate_layout;
        public static final int certificate_root_layout = R.id.certificate_root_layout;
        public static final int chart_layout = R.id.chart_layout;
        public static final int close_iv = R.id.close_iv;
        public static final int close_tv = R.id.close_tv;
        public static final int collected_ic = R.id.collected_ic;
        public static final int config_study_remind_switch = R.id.config_study_remind_switch;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int content_layout = R.id.content_layout;
        public static final int content_tv = R.id.content_tv;
        public static final int content_view = R.id.content_view;
        public static final int continue_text = R.id.continue_text;
        public static final int continue_tv = R.id.continue_tv;
        public static final int continuous_study_day_tv = R.id.continuous_study_day_tv;
        public static final int control_btn = R.id.control_btn;
        public static final int control_icon = R.id.control_icon;
        public static final int cost_coin_count = R.id.cost_coin_count;
        public static final int count_down = R.id.count_down;
        public static final int countdown_bg_view = R.id.countdown_bg_view;
        public static final int countdown_num_text = R.id.countdown_num_text;
        public static final int course_name_tv = R.id.course_name_tv;
        public static final int current_level_text = R.id.current_level_text;
        public static final int current_target_text = R.id.current_target_text;
        public static final int date_tv = R.id.date_tv;
        public static final int days_per_week_tv = R.id.days_per_week_tv;
        public static final int defeat_percent_tv = R.id.defeat_percent_tv;
        public static final int desc = R.id.desc;
        public static final int desc_layout = R.id.desc_layout;
        public static final int desc_tv = R.id.desc_tv;
        public static final int df_view = R.id.df_view;
        public static final int dictation_audio_player = R.id.dictation_audio_player;
        public static final int dictation_guide = R.id.dictation_guide;
        public static final int dismiss_btn = R.id.dismiss_btn;
        public static final int download_layout = R.id.download_layout;
        public static final int download_mpb = R.id.download_mpb;
        public static final int downloading_layout = R.id.downloading_layout;
        public static final int downloading_tv = R.id.downloading_tv;
        public static final int each_still_detail_th = R.id.each_still_detail_th;
        public static final int enter_layout = R.id.enter_layout;
        public static final int enter_pt_tv = R.id.enter_pt_tv;
        public static final int event_layout = R.id.event_layout;
        public static final int example_audio_player = R.id.example_audio_player;
        public static final int example_layout = R.id.example_layout;
        public static final int example_title_tv = R.id.example_title_tv;
        public static final int example_tv = R.id.example_tv;
        public static final int explanation_tv = R.id.explanation_tv;
        public static final int fill_image_group = R.id.fill_image_group;
        public static final int finish_reading_btn = R.id.finish_reading_btn;
        public static final int first_image_iv = R.id.first_image_iv;
        public static final int first_line_tv = R.id.first_line_tv;
        public static final int footer_layout = R.id.footer_layout;
        public static final int footer_share_view = R.id.footer_share_view;
        public static final int generate_certificate_tv = R.id.generate_certificate_tv;
        public static final int glossary_speaker_iv = R.id.glossary_speaker_iv;
        public static final int glossary_title_tv = R.id.glossary_title_tv;
        public static final int got_stars_tv = R.id.got_stars_tv;
        public static final int grammar_galaxy_progress = R.id.grammar_galaxy_progress;
        public static final int grammar_galaxy_progress_improve = R.id.grammar_galaxy_progress_improve;
        public static final int grammar_tv = R.id.grammar_tv;
        public static final int grey_chat = R.id.grey_chat;
        public static final int grid_item = R.id.grid_item;
        public static final int grow_up_tip_iv = R.id.grow_up_tip_iv;
        public static final int guide = R.id.guide;
        public static final int guide_ripple = R.id.guide_ripple;
        public static final int head_layout = R.id.head_layout;
        public static final int header_bar = R.id.header_bar;
        public static final int header_bar_title = R.id.header_bar_title;
        public static final int header_img = R.id.header_img;
        public static final int header_share_view = R.id.header_share_view;
        public static final int highest_history_score_tv = R.id.highest_history_score_tv;
        public static final int ic_close = R.id.ic_close;
        /**
         * This entry is named id. It reads R.id.id, the view id declared under that name, and is
         * unrelated to the holder class id near the end of this file.
         */
        public static final int id = R.id.id;
        public static final int image_group_layout = R.id.image_group_layout;
        public static final int image_iv = R.id.image_iv;
        public static final int img_close = R.id.img_close;
        public static final int img_inset = R.id.img_inset;
        public static final int img_lock_desc = R.id.img_lock_desc;
        public static final int img_nav_map = R.id.img_nav_map;
        public static final int img_qr_code = R.id.img_qr_code;
        /**
         * img_star_1_desc to img_star_4_desc are four separate fields with no guaranteed order
         * among their ids. Code that steps through stars by index needs its own array of these
         * fields.
         */
        public static final int img_star_1_desc = R.id.img_star_1_desc;
        public static final int img_star_2_desc = R.id.img_star_2_desc;
        public static final int img_star_3_desc = R.id.img_star_3_desc;
        public static final int img_star_4_desc = R.id.img_star_4_desc;
        public static final int important_ic = R.id.important_ic;
        public static final int indicator = R.id.indicator;
        public static final int is_choose = R.id.is_choose;
        public static final int is_correct = R.id.is_correct;
        public static final int item_click_support = R.id.item_click_support;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_close_scholarship = R.id.iv_close_scholarship;
        public static final int iv_top = R.id.iv_top;
        public static final int iv_unlock_coin_icon = R.id.iv_unlock_coin_icon;
        public static final int keyboard_height_space = R.id.keyboard_height_space;
        public static final int klass_service_layout = R.id.klass_service_layout;
        public static final int knowledge_progress_beyond = R.id.knowledge_progress_beyond;
        public static final int layout_description = R.id.layout_description;
        public static final int layout_lessons = R.id.layout_lessons;
        public static final int layout_level_container = R.id.layout_level_container;
        public static final int layout_lock_view = R.id.layout_lock_view;
        public static final int layout_share_header = R.id.layout_share_header;
        public static final int layout_unlock_view = R.id.layout_unlock_view;
        public static final int left_arrow_iv = R.id.left_arrow_iv;
        public static final int left_bar = R.id.left_bar;
        public static final int left_btn = R.id.left_btn;
        public static final int left_layout = R.id.left_layout;
        public static final int left_role = R.id.left_role;
        public static final int lesson_unlock_complete = R.id.lesson_unlock_complete;
        /**
         * Only level_4_tag, level_6_tag and level_7_tag exist. A loop over 4..7 would find no
         * entry for 5, so each tag is addressed by its own field.
         */
        public static final int level_4_tag = R.id.level_4_tag;
        public static final int level_6_tag = R.id.level_6_tag;
        public static final int level_7_tag = R.id.level_7_tag;
        public static final int level_compare_title = R.id.level_compare_title;
        public static final int level_desc_tv = R.id.level_desc_tv;
        public static final int level_image = R.id.level_image;
        public static final int level_in_total_average_tv = R.id.level_in_total_average_tv;
        public static final int level_label_tv = R.id.level_label_tv;
        public static final int level_layout = R.id.level_layout;
        public static final int level_target_view = R.id.level_target_view;
        public static final int level_test_lock_title_tv = R.id.level_test_lock_title_tv;
        public static final int level_test_my_certificate = R.id.level_test_my_certificate;
        public static final int level_test_part_result_view = R.id.level_test_part_result_view;
        public static final int level_test_result_desc_1 = R.id.level_test_result_desc_1;
        public static final int level_test_result_desc_2 = R.id.level_test_result_desc_2;
        public static final int level_test_result_desc_3 = R.id.level_test_result_desc_3;
        public static final int level_test_result_sub_title = R.id.level_test_result_sub_title;
        public static final int level_test_result_title = R.id.level_test_result_title;
        public static final int level_tip_text = R.id.level_tip_text;
        public static final int level_tip_tv = R.id.level_tip_tv;
        public static final int level_title_tv = R.id.level_title_tv;
        public static final int listening_tv = R.id.listening_tv;
        public static final int ll_bubble_container = R.id.ll_bubble_container;
        public static final int ll_control_view = R.id.ll_control_view;
        public static final int lock_ic = R.id.lock_ic;
        public static final int main_layout = R.id.main_layout;
        public static final int mask_view = R.id.mask_view;
        public static final int matching_guide_ripple = R.id.matching_guide_ripple;
        public static final int mcp_answers = R.id.mcp_answers;
        public static final int mistake_entry = R.id.mistake_entry;
        public static final int name_tv = R.id.name_tv;
        public static final int next_btn = R.id.next_btn;
        public static final int nick_name = R.id.nick_name;
        public static final int no_need_reminder_tv = R.id.no_need_reminder_tv;
        public static final int number_grid = R.id.number_grid;
        public static final int number_item = R.id.number_item;
        public static final int number_text = R.id.number_text;
        public static final int open_question_iv = R.id.open_question_iv;
        public static final int option_layout = R.id.option_layout;
        public static final int option_root = R.id.option_root;
        public static final int origin_price_tv = R.id.origin_price_tv;
        public static final int out_of_chances_tv = R.id.out_of_chances_tv;
        public static final int part_1_iv = R.id.part_1_iv;
        public static final int part_1_tv = R.id.part_1_tv;
        public static final int part_2_iv = R.id.part_2_iv;
        public static final int part_2_tv = R.id.part_2_tv;
        public static final int part_desc_tv = R.id.part_desc_tv;
        public static final int part_of_speech_iv = R.id.part_of_speech_iv;
        public static final int part_of_speech_layout = R.id.part_of_speech_layout;
        public static final int part_of_speech_tv = R.id.part_of_speech_tv;
        public static final int part_tv = R.id.part_tv;
        public static final int passage_panel_layout = R.id.passage_panel_layout;
        public static final int passage_tv = R.id.passage_tv;
        public static final int pause = R.id.pause;
        public static final int pic_root = R.id.pic_root;
        public static final int picture_image = R.id.picture_image;
        public static final int player_controller = R.id.player_controller;
        public static final int player_view = R.id.player_view;
        public static final int practice_btn = R.id.practice_btn;
        public static final int price_tv = R.id.price_tv;
        public static final int product_rv = R.id.product_rv;
        public static final int progressBar = R.id.progressBar;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_tv = R.id.progress_tv;
        public static final int ps_tv = R.id.ps_tv;
        public static final int pt_enter_competed_users_count = R.id.pt_enter_competed_users_count;
        public static final int pt_entrance_network_error = R.id.pt_entrance_network_error;
        public static final int pt_entrance_unlock = R.id.pt_entrance_unlock;
        public static final int question_content = R.id.question_content;
        public static final int question_iv = R.id.question_iv;
        public static final int rcv_lessons = R.id.rcv_lessons;
        public static final int read_count_down_view = R.id.read_count_down_view;
        public static final int read_text = R.id.read_text;
        public static final int record_btn = R.id.record_btn;
        public static final int record_progress_view = R.id.record_progress_view;
        public static final int record_view = R.id.record_view;
        public static final int refresh_layout = R.id.refresh_layout;
        /**
         * reminder_at_20, _21 and _22 plus reminder_at_other_time are four views. The numbers are
         * only part of the names, so no hour can be derived from an id's value.
         */
        public static final int reminder_at_20 = R.id.reminder_at_20;
        public static final int reminder_at_21 = R.id.reminder_at_21;
        public static final int reminder_at_22 = R.id.reminder_at_22;
        public static final int reminder_at_other_time = R.id.reminder_at_other_time;
        public static final int reminder_time_desc_view = R.id.reminder_time_desc_view;
        public static final int reminder_time_view = R.id.reminder_time_view;
        public static final int result = R.id.result;
        public static final int retry_tv = R.id.retry_tv;
        public static final int review_tv = R.id.review_tv;
        public static final int right_arrow_iv = R.id.right_arrow_iv;
        public static final int right_bar = R.id.right_bar;
        public static final int right_btn = R.id.right_btn;
        public static final int right_layout = R.id.right_layout;
        public static final int right_role = R.id.right_role;
        public static final int ripple = R.id.ripple;
        public static final int rl_remind_time = R.id.rl_remind_time;
        public static final int rl_study_plan_layout = R.id.rl_study_plan_layout;
        public static final int rl_target_level = R.id.rl_target_level;
        public static final int role_play = R.id.role_play;
        public static final int root = R.id.root;
        public static final int root_layout = R.id.root_layout;
        public static final int rz_btn = R.id.rz_btn;
        public static final int score_circle_view = R.id.score_circle_view;
        public static final int score_desc_tv = R.id.score_desc_tv;
        public static final int score_tv = R.id.score_tv;
        public static final int scrollView = R.id.scrollView;
        public static final int scroll_view = R.id.scroll_view;
        public static final int seal_image = R.id.seal_image;
        public static final int second_image_iv = R.id.second_image_iv;
        public static final int second_line_tv = R.id.second_line_tv;
        public static final int seekBar = R.id.seekBar;
        public static final int sentence_audio_player = R.id.sentence_audio_player;
        public static final int sentence_layout = R.id.sentence_layout;
        public static final int shadow_view = R.id.shadow_view;
        public static final int share_btn = R.id.share_btn;
        public static final int share_btn_layout = R.id.share_btn_layout;
        public static final int share_layout = R.id.share_layout;
        public static final int share_tv = R.id.share_tv;
        public static final int skill_fragment_container = R.id.skill_fragment_container;
        public static final int skills_tip_iv = R.id.skills_tip_iv;
        public static final int skills_value_tv = R.id.skills_value_tv;
        public static final int skip_renew_btn = R.id.skip_renew_btn;
        public static final int sliding_layout = R.id.sliding_layout;
        public static final int speaker_view = R.id.speaker_view;
        /**
         * star_1_view to star_4_view match img_star_1_desc to img_star_4_desc by number only in
         * their names. A caller that handles star n must take both fields for the same n itself.
         */
        public static final int star_1_view = R.id.star_1_view;
        public static final int star_2_view = R.id.star_2_view;
        public static final int star_3_view = R.id.star_3_view;
        public static final int star_4_view = R.id.star_4_view;
        public static final int statistic_layout = R.id.statistic_layout;
        public static final int statistic_scroll = R.id.statistic_scroll;
        public static final int status_tv = R.id.status_tv;
        public static final int stop_view = R.id.stop_view;
        public static final int study_data_score_average = R.id.study_data_score_average;
        public static final int study_data_star = R.id.study_data_star;
        public static final int study_data_star_total = R.id.study_data_star_total;
        public static final int study_data_time = R.id.study_data_time;
        public static final int study_data_time_unit = R.id.study_data_time_unit;
        public static final int study_date_tv = R.id.study_date_tv;
        public static final int study_days_tv = R.id.study_days_tv;
        public static final int study_habit_rv = R.id.study_habit_rv;
        public static final int study_line_chart = R.id.study_line_chart;
        public static final int study_performance_rv = R.id.study_performance_rv;
        public static final int study_plan_header_view = R.id.study_plan_header_view;
        public static final int study_plan_text = R.id.study_plan_text;
        public static final int study_quality_chart = R.id.study_quality_chart;
        public static final int study_quality_tip_tv = R.id.study_quality_tip_tv;
        public static final int study_quality_tv = R.id.study_quality_tv;
        public static final int study_target_complete_rate = R.id.study_target_complete_rate;
        public static final int study_target_level = R.id.study_target_level;
        public static final int study_time_tip_iv = R.id.study_time_tip_iv;
        public static final int study_time_tv = R.id.study_time_tv;
        public static final int study_time_unit_tv = R.id.study_time_unit_tv;
        public static final int study_year_tv = R.id.study_year_tv;
        public static final int sub_title = R.id.sub_title;
        public static final int sub_title_tv = R.id.sub_title_tv;
        public static final int subject_layout = R.id.subject_layout;
        public static final int subject_scrollview = R.id.subject_scrollview;
        /**
         * option_scrollview and bottom_layout break the otherwise alphabetical run. Moving them
         * changes nothing, since each field is independent.
         */
        public static final int option_scrollview = R.id.option_scrollview;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int subject_tv = R.id.subject_tv;
        public static final int submit_text = R.id.submit_text;
        public static final int submit_view = R.id.submit_view;
        public static final int switch_btn = R.id.switch_btn;
        public static final int switch_tv = R.id.switch_tv;
        public static final int tab_tv = R.id.tab_tv;
        public static final int tabs = R.id.tabs;
        public static final int target_level_view = R.id.target_level_view;
        public static final int target_title_text = R.id.target_title_text;
        public static final int text_course_name = R.id.text_course_name;
        public static final int text_sequence_dragLinearLayout = R.id.text_sequence_dragLinearLayout;
        public static final int text_sequence_right_container = R.id.text_sequence_right_container;
        public static final int text_sequence_right_image = R.id.text_sequence_right_image;
        public static final int text_sequence_submit = R.id.text_sequence_submit;
        public static final int tip_tv = R.id.tip_tv;
        public static final int tips_image = R.id.tips_image;
        public static final int tips_layout = R.id.tips_layout;
        public static final int tips_title_tv = R.id.tips_title_tv;
        public static final int title = R.id.title;
        public static final int title_tv = R.id.title_tv;
        public static final int tongue_tv = R.id.tongue_tv;
        public static final int top_bg = R.id.top_bg;
        public static final int total_stars_tv = R.id.total_stars_tv;
        public static final int total_study_day_tv = R.id.total_study_day_tv;
        public static final int tv_accumulative_standards_days = R.id.tv_accumulative_standards_days;
        public static final int tv_action_view = R.id.tv_action_view;
        public static final int tv_coins = R.id.tv_coins;
        public static final int tv_content_desc = R.id.tv_content_desc;
        public static final int tv_content_title = R.id.tv_content_title;
        public static final int tv_continue_condition_desc = R.id.tv_continue_condition_desc;
        public static final int tv_current_level = R.id.tv_current_level;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_dismiss = R.id.tv_dismiss;
        public static final int tv_encourage = R.id.tv_encourage;
        public static final int tv_first = R.id.tv_first;
        public static final int tv_glossary = R.id.tv_glossary;
        public static final int tv_lesson_map_desc = R.id.tv_lesson_map_desc;
        public static final int tv_lesson_type = R.id.tv_lesson_type;
        public static final int tv_mistake_collection = R.id.tv_mistake_collection;
        public static final int tv_money_tip = R.id.tv_money_tip;
        public static final int tv_next_action_desc = R.id.tv_next_action_desc;
        public static final int tv_part = R.id.tv_part;
        public static final int tv_perfect = R.id.tv_perfect;
        public static final int tv_record_tip = R.id.tv_record_tip;
        public static final int tv_second = R.id.tv_second;
        public static final int tv_temporary_not = R.id.tv_temporary_not;
        public static final int tv_third = R.id.tv_third;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_today_study_duration = R.id.tv_today_study_duration;
        public static final int tv_un_reach_standard = R.id.tv_un_reach_standard;
        public static final int tv_unlock = R.id.tv_unlock;
        public static final int tv_unlock_card_condition = R.id.tv_unlock_card_condition;
        public static final int tv_unlock_card_label = R.id.tv_unlock_card_label;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int unlock_tv = R.id.unlock_tv;
        public static final int unlock_with_coins_tv = R.id.unlock_with_coins_tv;
        public static final int user_ranking = R.id.user_ranking;
        public static final int user_ranking_improve = R.id.user_ranking_improve;
        public static final int variation_part = R.id.variation_part;
        public static final int video_view = R.id.video_view;
        public static final int view_exit = R.id.view_exit;
        public static final int view_inset_gradient = R.id.view_inset_gradient;
        public static final int view_lesson_map_desc = R.id.view_lesson_map_desc;
        public static final int view_loading = R.id.view_loading;
        public static final int view_pager = R.id.view_pager;
        public static final int view_unlock = R.id.view_unlock;
        public static final int vocabulary_tv = R.id.vocabulary_tv;
        public static final int week_complete_desc_tv = R.id.week_complete_desc_tv;
        public static final int week_report_switch = R.id.week_report_switch;
        public static final int week_target_complete_rv = R.id.week_target_complete_rv;
        public static final int welcome_layout = R.id.welcome_layout;
        public static final int word_tv = R.id.word_tv;
    }

    /**
     * R.layout ids feed setContentView or LayoutInflater.inflate. RootLayout.inflate in the boot
     * package takes such an id and inflates it, with attachToRoot true, into a new RootLayout, so
     * the returned view already holds the layout's children.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }
        public static final int activity_support = R.layout.activity_support;
        public static final int activity_unit_result = R.layout.activity_unit_result;
        public static final int cc_activity_pt_history = R.layout.cc_activity_pt_history;
        public static final int cc_activity_pt_result = R.layout.cc_activity_pt_result;
        public static final int cc_dialog_wechat_remind = R.layout.cc_dialog_wechat_remind;
        public static final int cc_item_number_grid = R.layout.cc_item_number_grid;
        public static final int cc_item_pt_history = R.layout.cc_item_pt_history;
        public static final int cc_item_pt_result = R.layout.cc_item_pt_result;
        public static final int cc_item_week_target_detail = R.layout.cc_item_week_target_detail;
        public static final int cc_view_got_coins_present = R.layout.cc_view_got_coins_present;
        public static final int cc_view_got_coins_streak = R.layout.cc_view_got_coins_streak;
        public static final int cc_view_got_coins_support = R.layout.cc_view_got_coins_support;
        public static final int dialog_wechat_bind = R.layout.dialog_wechat_bind;
        public static final int fragment_course_center = R.layout.fragment_course_center;
        public static final int fragment_glossary_practice = R.layout.fragment_glossary_practice;
        public static final int fragment_level_result_first = R.layout.fragment_level_result_first;
        public static final int share_unit_result = R.layout.share_unit_result;
        public static final int view_failed_lesson = R.layout.view_failed_lesson;
        public static final int view_sr_chunk = R.layout.view_sr_chunk;
        public static final int view_today_check_in_share = R.layout.view_today_check_in_share;
        public static final int view_unit_switch = R.layout.view_unit_switch;
        public static final int view_unit_switch_level_test = R.layout.view_unit_switch_level_test;
        public static final int view_unit_switch_top = R.layout.view_unit_switch_top;
    }

    /**
     * The larger layout holder. None of its names repeats one from LayoutRes or from the lowercase
     * layout holder, so each layout here has exactly one constant in the class.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int activity_cc_study_plan = R.layout.activity_cc_study_plan;
        public static final int activity_choose_product_v2 = R.layout.activity_choose_product_v2;
        public static final int activity_demotion_guide = R.layout.activity_demotion_guide;
        public static final int activity_finish_all_lesson = R.layout.activity_finish_all_lesson;
        public static final int activity_finish_week_target = R.layout.activity_finish_week_target;
        public static final int activity_glossary_detail = R.layout.activity_glossary_detail;
        public static final int activity_knowledge_system_introduce = R.layout.activity_knowledge_system_introduce;
        public static final int activity_level_test = R.layout.activity_level_test;
        public static final int activity_level_test_failed = R.layout.activity_level_test_failed;
        public static final int activity_level_test_result = R.layout.activity_level_test_result;
        public static final int activity_performance_efficiency = R.layout.activity_performance_efficiency;
        public static final int activity_performance_more = R.layout.activity_performance_more;
        public static final int activity_variation_result_new = R.layout.activity_variation_result_new;
        public static final int activity_video_study_guide = R.layout.activity_video_study_guide;
        public static final int cc_activity_finish_today_target = R.layout.cc_activity_finish_today_target;
        public static final int cc_activity_level_test_enter = R.layout.cc_activity_level_test_enter;
        public static final int cc_activity_level_test_success = R.layout.cc_activity_level_test_success;
        public static final int cc_activity_modify_study_target = R.layout.cc_activity_modify_study_target;
        public static final int cc_activity_pt_entrance = R.layout.cc_activity_pt_entrance;
        public static final int cc_activity_reach_target = R.layout.cc_activity_reach_target;
        public static final int cc_dialog_presentation_guide = R.layout.cc_dialog_presentation_guide;
        public static final int cc_dialog_pt_count_down = R.layout.cc_dialog_pt_count_down;
        public static final int cc_dialog_selection_tip = R.layout.cc_dialog_selection_tip;
        public static final int cc_edittext_word = R.layout.cc_edittext_word;
        public static final int cc_fragment_dictation = R.layout.cc_fragment_dictation;
        public static final int cc_fragment_mca = R.layout.cc_fragment_mca;
        public static final int cc_fragment_mcp = R.layout.cc_fragment_mcp;
        public static final int cc_fragment_mcq_7 = R.layout.cc_fragment_mcq_7;
        public static final int cc_fragment_number = R.layout.cc_fragment_number;
        public static final int cc_fragment_present = R.layout.cc_fragment_present;
        public static final int cc_fragment_present_video = R.layout.cc_fragment_present_video;
        public static final int cc_fragment_pt_end_media_warmup = R.layout.cc_fragment_pt_end_media_warmup;
        public static final int cc_fragment_pt_record_test = R.layout.cc_fragment_pt_record_test;
        public static final int cc_fragment_pt_rest = R.layout.cc_fragment_pt_rest;
        public static final int cc_fragment_sequence = R.layout.cc_fragment_sequence;
        public static final int cc_item_banner = R.layout.cc_item_banner;
        public static final int cc_item_elite = R.layout.cc_item_elite;
        public static final int cc_item_join_class = R.layout.cc_item_join_class;
        public static final int cc_item_live = R.layout.cc_item_live;
        public static final int cc_item_operation = R.layout.cc_item_operation;
        public static final int cc_item_sentence_tv = R.layout.cc_item_sentence_tv;
        public static final int cc_item_social = R.layout.cc_item_social;
        public static final int cc_item_study_progress = R.layout.cc_item_study_progress;
        public static final int cc_item_validity = R.layout.cc_item_validity;
        public static final int cc_view_audio_progress_player = R.layout.cc_view_audio_progress_player;
        public static final int cc_view_choose_study_plan_header = R.layout.cc_view_choose_study_plan_header;
        public static final int cc_view_goal_plan = R.layout.cc_view_goal_plan;
        public static final int cc_view_study_target_levels = R.layout.cc_view_study_target_levels;
        public static final int dialog_course_center_tip = R.layout.dialog_course_center_tip;
        public static final int dialog_scholarship_notice = R.layout.dialog_scholarship_notice;
        public static final int dialog_support_lesson_unlock_tip = R.layout.dialog_support_lesson_unlock_tip;
        public static final int dialog_unlock_with_coins = R.layout.dialog_unlock_with_coins;
        public static final int dialog_watch_original_text_guide = R.layout.dialog_watch_original_text_guide;
        public static final int engzobar_view_banner = R.layout.engzobar_view_banner;
        public static final int fragment_certificate = R.layout.fragment_certificate;
        public static final int fragment_fill = R.layout.fragment_fill;
        public static final int fragment_glossary_detail = R.layout.fragment_glossary_detail;
        public static final int fragment_identify_goal = R.layout.fragment_identify_goal;
        public static final int fragment_level_result_fourth = R.layout.fragment_level_result_fourth;
        public static final int fragment_level_result_second = R.layout.fragment_level_result_second;
        public static final int fragment_level_result_third = R.layout.fragment_level_result_third;
        public static final int fragment_level_target_v2 = R.layout.fragment_level_target_v2;
        public static final int fragment_level_test_lock = R.layout.fragment_level_test_lock;
        public static final int fragment_open_question = R.layout.fragment_open_question;
        public static final int fragment_passage_present = R.layout.fragment_passage_present;
        public static final int fragment_performance_main_chart = R.layout.fragment_performance_main_chart;
        public static final int fragment_pt_enter = R.layout.fragment_pt_enter;
        public static final int fragment_rp = R.layout.fragment_rp;
        public static final int fragment_set_study_reminder_v2 = R.layout.fragment_set_study_reminder_v2;
        public static final int fragment_text_selection = R.layout.fragment_text_selection;
        public static final int item_glossary_layout = R.layout.item_glossary_layout;
        public static final int item_separate_character = R.layout.item_separate_character;
        public static final int item_share_bottom_bar = R.layout.item_share_bottom_bar;
        public static final int item_switch_item = R.layout.item_switch_item;
        public static final int view_cc_lesson_star = R.layout.view_cc_lesson_star;
        public static final int view_cc_product = R.layout.view_cc_product;
        public static final int view_cost_coins_present = R.layout.view_cost_coins_present;
        public static final int view_glossary_example_layout = R.layout.view_glossary_example_layout;
        public static final int view_glossary_tip_layout = R.layout.view_glossary_tip_layout;
        public static final int view_guide_open_question = R.layout.view_guide_open_question;
        public static final int view_lesson_card = R.layout.view_lesson_card;
        public static final int view_performance_tab = R.layout.view_performance_tab;
        public static final int view_study_target_levels_v2 = R.layout.view_study_target_levels_v2;
        public static final int view_switch_btn = R.layout.view_switch_btn;
    }

    /**
     * R.raw holds files as they are. Resources.openRawResource(RawRes.bottle) gives an InputStream
     * that the caller must close. openRawResourceFd gives a file descriptor instead, which works
     * only for files stored uncompressed in the package.
     */
    public static final class RawRes {
        private RawRes() {
        }
        public static final int bottle = R.raw.bottle;
    }

    /**
     * R.string ids resolve with Context.getString(id), or getString(id, args...) for a string with
     * format specifiers. Passing an id to TextView.setText(int) shows the resolved text, whereas
     * setting id.toString() as text would show the digits.
     */
    public static final class StringRes {
        private StringRes() {
        }
        public static final int cc_alert_sr_chunk_negative = R.string.cc_alert_sr_chunk_negative;
        public static final int cc_alert_sr_chunk_positive = R.string.cc_alert_sr_chunk_positive;
        public static final int cc_day = R.string.cc_day;
        public static final int cc_finish_all_level_lesson = R.string.cc_finish_all_level_lesson;
        public static final int cc_hour = R.string.cc_hour;
        /**
         * cc_me, cc_record_error, cc_recorder_process_error, percentage_format and today appear in
         * both StringRes and StringRes2, and each pair reads one R field.
         */
        public static final int cc_me = R.string.cc_me;
        public static final int cc_pt_result_equal_examination_cet_format = R.string.cc_pt_result_equal_examination_cet_format;
        public static final int cc_pt_result_equal_examination_ielts_format = R.string.cc_pt_result_equal_examination_ielts_format;
        public static final int cc_pt_result_equal_examination_toefl_format = R.string.cc_pt_result_equal_examination_toefl_format;
        public static final int cc_record_error = R.string.cc_record_error;
        public static final int cc_recorder_process_error = R.string.cc_recorder_process_error;
        public static final int cc_score_unit = R.string.cc_score_unit;
        public static final int cc_unit_switch_empty_unit_title = R.string.cc_unit_switch_empty_unit_title;
        public static final int fluency = R.string.fluency;
        public static final int format_fluency = R.string.format_fluency;
        public static final int format_level_name_and_description = R.string.format_level_name_and_description;
        public static final int format_pronounce = R.string.format_pronounce;
        /**
         * The seven *_for_short weekday names sit alphabetically among the other strings (friday,
         * monday, saturday, sunday, thursday, tuesday, wednesday), not in weekday order. A
         * Sunday-first or Monday-first list must name each field in the wanted order. For a
         * Sunday-first list, Calendar.DAY_OF_WEEK (SUNDAY = 1 to SATURDAY = 7) maps to index day -
         * 1, so WEDNESDAY = 4 gives index 3.
         */
        public static final int friday_for_short = R.string.friday_for_short;
        public static final int grammar = R.string.grammar;
        public static final int lesson_position = R.string.lesson_position;
        public static final int level_test_levels_info_continue = R.string.level_test_levels_info_continue;
        public static final int level_test_levels_info_passed = R.string.level_test_levels_info_passed;
        public static final int level_test_levels_info_passed_good = R.string.level_test_levels_info_passed_good;
        public static final int level_test_levels_info_passed_perfect = R.string.level_test_levels_info_passed_perfect;
        public static final int level_test_levels_info_retry = R.string.level_test_levels_info_retry;
        public static final int level_test_levels_info_start = R.string.level_test_levels_info_start;
        public static final int listening = R.string.listening;
        public static final int monday_for_short = R.string.monday_for_short;
        public static final int pass_unit_title = R.string.pass_unit_title;
        public static final int percentage_format = R.string.percentage_format;
        public static final int pronunciation = R.string.pronunciation;
        public static final int reading = R.string.reading;
        public static final int saturday_for_short = R.string.saturday_for_short;
        public static final int sunday_for_short = R.string.sunday_for_short;
        public static final int thursday_for_short = R.string.thursday_for_short;
        public static final int today = R.string.today;
        public static final int tuesday_for_short = R.string.tuesday_for_short;
        public static final int unit_share_desc_format = R.string.unit_share_desc_format;
        public static final int unit_share_study_time_desc_format = R.string.unit_share_study_time_desc_format;
        public static final int unit_study_report = R.string.unit_study_report;
        public static final int vocabulary = R.string.vocabulary;
        public static final int wednesday_for_short = R.string.wednesday_for_short;
        public static final int writing = R.string.writing;
    }

    public static final class StringRes2 {
        /**
         * The larger string holder. Apart from the five names it shares with StringRes, its
         * entries appear in no other holder in this class.
         */
        private StringRes2() {
        }
        public static final int app_name2 = R.string.app_name2;
        public static final int cancel = R.string.cancel;
        public static final int cc_21_day_event_first_line_doing = R.string.cc_21_day_event_first_line_doing;
        public static final int cc_21_day_event_first_line_todo_days = R.string.cc_21_day_event_first_line_todo_days;
        public static final int cc_21_day_event_first_line_week_achieved = R.string.cc_21_day_event_first_line_week_achieved;
        public static final int cc_21_day_event_second_line_doing = R.string.cc_21_day_event_second_line_doing;
        public static final int cc_21_day_event_second_line_done = R.string.cc_21_day_event_second_line_done;
        public static final int cc_21_day_event_title_doing = R.string.cc_21_day_event_title_doing;
        public static final int cc_21_day_event_title_done = R.string.cc_21_day_event_title_done;
        public static final int cc_21_day_event_title_week_achieved = R.string.cc_21_day_event_title_week_achieved;
        public static final int cc_bind_wx_official_account_title = R.string.cc_bind_wx_official_account_title;
        public static final int cc_card_un_reach_standard = R.string.cc_card_un_reach_standard;
        public static final int cc_content_wrong = R.string.cc_content_wrong;
        public static final int cc_goal_plan_days_per_week_format = R.string.cc_goal_plan_days_per_week_format;
        public static final int cc_goal_plan_minutes_per_day_format = R.string.cc_goal_plan_minutes_per_day_format;
        public static final int cc_guide_text_sequence = R.string.cc_guide_text_sequence;
        public static final int cc_lesson_map = R.string.cc_lesson_map;
        public static final int cc_level_guide_tips = R.string.cc_level_guide_tips;
        public static final int cc_level_guide_title = R.string.cc_level_guide_title;
        public static final int cc_level_guide_watch_help = R.string.cc_level_guide_watch_help;
        public static final int cc_level_switch_current_level = R.string.cc_level_switch_current_level;
        public static final int cc_level_switch_level = R.string.cc_level_switch_level;
        public static final int cc_level_switch_tips = R.string.cc_level_switch_tips;
        public static final int cc_level_switch_title = R.string.cc_level_switch_title;
        public static final int cc_level_switch_title_from_course = R.string.cc_level_switch_title_from_course;
        public static final int cc_level_test_format = R.string.cc_level_test_format;
        public static final int cc_loading_resource = R.string.cc_loading_resource;
        public static final int cc_me = R.string.cc_me;
        public static final int cc_open_question_tip = R.string.cc_open_question_tip;
        public static final int cc_original_text_guide = R.string.cc_original_text_guide;
        public static final int cc_part_label = R.string.cc_part_label;
        public static final int cc_performance_data_fetch_error = R.string.cc_performance_data_fetch_error;
        public static final int cc_performance_data_retry_hint = R.string.cc_performance_data_retry_hint;
        public static final int cc_plan_cancel = R.string.cc_plan_cancel;
        public static final int cc_plan_save = R.string.cc_plan_save;
        public static final int cc_plan_study_per_week = R.string.cc_plan_study_per_week;
        public static final int cc_presentation_play_guide = R.string.cc_presentation_play_guide;
        public static final int cc_presentation_record_guide = R.string.cc_presentation_record_guide;
        public static final int cc_pt_advanced_test = R.string.cc_pt_advanced_test;
        public static final int cc_pt_advanced_test_completed = R.string.cc_pt_advanced_test_completed;
        public static final int cc_pt_basic_test = R.string.cc_pt_basic_test;
        public static final int cc_pt_basic_test_completed = R.string.cc_pt_basic_test_completed;
        public static final int cc_pt_network_cancel = R.string.cc_pt_network_cancel;
        public static final int cc_pt_network_confirm = R.string.cc_pt_network_confirm;
        public static final int cc_pt_part_result_content = R.string.cc_pt_part_result_content;
        public static final int cc_pt_part_result_content_part_2 = R.string.cc_pt_part_result_content_part_2;
        public static final int cc_pt_speaking_test = R.string.cc_pt_speaking_test;
        public static final int cc_pt_warm_up_exit_dialog_title = R.string.cc_pt_warm_up_exit_dialog_title;
        public static final int cc_pt_warm_up_tips = R.string.cc_pt_warm_up_tips;
        public static final int cc_record_error = R.string.cc_record_error;
        public static final int cc_recorder_failed_retry_tip = R.string.cc_recorder_failed_retry_tip;
        public static final int cc_recorder_failed_skip_tip2 = R.string.cc_recorder_failed_skip_tip2;
        public static final int cc_recorder_process_error = R.string.cc_recorder_process_error;
        public static final int cc_reminder_set_target_level_success = R.string.cc_reminder_set_target_level_success;
        public static final int cc_scholarship_congratulation = R.string.cc_scholarship_congratulation;
        public static final int cc_scholarship_goal_reach = R.string.cc_scholarship_goal_reach;
        public static final int cc_scholarship_goal_reach_tip = R.string.cc_scholarship_goal_reach_tip;
        public static final int cc_scholarship_money_reach = R.string.cc_scholarship_money_reach;
        public static final int cc_scholarship_money_reach_tip = R.string.cc_scholarship_money_reach_tip;
        public static final int cc_scholarship_money_reached = R.string.cc_scholarship_money_reached;
        public static final int cc_scholarship_reached = R.string.cc_scholarship_reached;
        public static final int cc_sentence_fragment_dialog_guide = R.string.cc_sentence_fragment_dialog_guide;
        public static final int cc_study_target_format = R.string.cc_study_target_format;
        public static final int cc_target_current_level = R.string.cc_target_current_level;
        /**
         * cc_target_level_desc_1 to _8 are eight separate ids. A level number n in 1..8 needs an
         * explicit table of these fields, and a number outside that range has no text here.
         */
        public static final int cc_target_level_desc_1 = R.string.cc_target_level_desc_1;
        public static final int cc_target_level_desc_2 = R.string.cc_target_level_desc_2;
        public static final int cc_target_level_desc_3 = R.string.cc_target_level_desc_3;
        public static final int cc_target_level_desc_4 = R.string.cc_target_level_desc_4;
        public static final int cc_target_level_desc_5 = R.string.cc_target_level_desc_5;
        public static final int cc_target_level_desc_6 = R.string.cc_target_level_desc_6;
        public static final int cc_target_level_desc_7 = R.string.cc_target_level_desc_7;
        public static final int cc_target_level_desc_8 = R.string.cc_target_level_desc_8;
        public static final int cc_target_level_reach_top = R.string.cc_target_level_reach_top;
        public static final int cc_target_please_check_target_level = R.string.cc_target_please_check_target_level;
        public static final int cc_target_seek_to_select_target = R.string.cc_target_seek_to_select_target;
        public static final int cc_target_selected_target = R.string.cc_target_selected_target;
        public static final int cc_unit_format = R.string.cc_unit_format;
        public static final int cc_unlock = R.string.cc_unlock;
        public static final int cc_unlock_level_test = R.string.cc_unlock_level_test;
        public static final int cc_unlock_level_test_with_coins = R.string.cc_unlock_level_test_with_coins;
        public static final int cc_unlock_level_tip = R.string.cc_unlock_level_tip;
        public static final int cc_unlock_level_x = R.string.cc_unlock_level_x;
        public static final int cc_unlock_unit_tip = R.string.cc_unlock_unit_tip;
        public static final int cc_unlock_unit_title = R.string.cc_unlock_unit_title;
        public static final int cc_unlock_unit_with_coins = R.string.cc_unlock_unit_with_coins;
        public static final int cc_unlock_variation_encourage = R.string.cc_unlock_variation_encourage;
        public static final int cc_unlock_with_coins = R.string.cc_unlock_with_coins;
        public static final int cc_unlock_with_coins_failed = R.string.cc_unlock_with_coins_failed;
        public static final int cc_unlock_with_coins_per_star = R.string.cc_unlock_with_coins_per_star;
        public static final int cc_unlock_with_coins_success = R.string.cc_unlock_with_coins_success;
        public static final int cc_unlock_with_many_coins = R.string.cc_unlock_with_many_coins;
        public static final int cc_unlock_without_enough_coins = R.string.cc_unlock_without_enough_coins;
        public static final int cc_upload_lesson_failed_dialog_title = R.string.cc_upload_lesson_failed_dialog_title;
        public static final int cc_upload_performance_data_failed = R.string.cc_upload_performance_data_failed;
        public static final int cc_variation_performance_guide_word = R.string.cc_variation_performance_guide_word;
        public static final int cc_variation_unit_switch_guide_word = R.string.cc_variation_unit_switch_guide_word;
        public static final int cc_video_guide_downloading = R.string.cc_video_guide_downloading;
        public static final int choose_product_v2_desc_format = R.string.choose_product_v2_desc_format;
        public static final int continue_testing = R.string.continue_testing;
        public static final int download_faield_because_of_no_space = R.string.download_faield_because_of_no_space;
        public static final int end_warm_up = R.string.end_warm_up;
        public static final int format_pt_entrance_completed_users = R.string.format_pt_entrance_completed_users;
        public static final int hour_unit = R.string.hour_unit;
        public static final int in_case_microphone_not_well = R.string.in_case_microphone_not_well;
        public static final int knowledge_system_entrance_content = R.string.knowledge_system_entrance_content;
        public static final int knowledge_system_entrance_title = R.string.knowledge_system_entrance_title;
        public static final int level_compare_title = R.string.level_compare_title;
        public static final int level_target_v2_level_format = R.string.level_target_v2_level_format;
        public static final int level_target_v2_target_level_tip_format = R.string.level_target_v2_target_level_tip_format;
        public static final int level_test_enter_desc_1 = R.string.level_test_enter_desc_1;
        public static final int level_test_enter_desc_1_part2 = R.string.level_test_enter_desc_1_part2;
        public static final int level_test_enter_desc_2 = R.string.level_test_enter_desc_2;
        public static final int level_test_enter_desc_2_part2 = R.string.level_test_enter_desc_2_part2;
        public static final int level_test_enter_desc_3 = R.string.level_test_enter_desc_3;
        public static final int level_test_enter_sub_title = R.string.level_test_enter_sub_title;
        public static final int level_test_enter_sub_title_part2 = R.string.level_test_enter_sub_title_part2;
        public static final int level_test_enter_title = R.string.level_test_enter_title;
        public static final int level_test_lock_level_sub_title = R.string.level_test_lock_level_sub_title;
        public static final int level_test_lock_level_title = R.string.level_test_lock_level_title;
        public static final int level_test_network_error_content = R.string.level_test_network_error_content;
        public static final int level_test_network_error_ignore = R.string.level_test_network_error_ignore;
        public static final int level_test_network_error_retry = R.string.level_test_network_error_retry;
        public static final int level_test_network_error_title = R.string.level_test_network_error_title;
        public static final int level_test_quit_cancel = R.string.level_test_quit_cancel;
        public static final int level_test_quit_confirm = R.string.level_test_quit_confirm;
        public static final int level_test_quit_tips = R.string.level_test_quit_tips;
        public static final int level_test_quit_title = R.string.level_test_quit_title;
        /**
         * Certificate descriptions exist as level_1 to level_6, but the be_level_ forms exist only
         * for 2 to 6. A be_level lookup for level 1 finds no field and needs its own case.
         */
        public static final int level_test_result_certificate_be_level_2_desc = R.string.level_test_result_certificate_be_level_2_desc;
        public static final int level_test_result_certificate_be_level_3_desc = R.string.level_test_result_certificate_be_level_3_desc;
        public static final int level_test_result_certificate_be_level_4_desc = R.string.level_test_result_certificate_be_level_4_desc;
        public static final int level_test_result_certificate_be_level_5_desc = R.string.level_test_result_certificate_be_level_5_desc;
        public static final int level_test_result_certificate_be_level_6_desc = R.string.level_test_result_certificate_be_level_6_desc;
        public static final int level_test_result_certificate_level_1_desc = R.string.level_test_result_certificate_level_1_desc;
        public static final int level_test_result_certificate_level_2_desc = R.string.level_test_result_certificate_level_2_desc;
        public static final int level_test_result_certificate_level_3_desc = R.string.level_test_result_certificate_level_3_desc;
        public static final int level_test_result_certificate_level_4_desc = R.string.level_test_result_certificate_level_4_desc;
        public static final int level_test_result_certificate_level_5_desc = R.string.level_test_result_certificate_level_5_desc;
        public static final int level_test_result_certificate_level_6_desc = R.string.level_test_result_certificate_level_6_desc;
        public static final int level_test_result_certificate_liulihao = R.string.level_test_result_certificate_liulihao;
        public static final int level_test_result_certificate_score_desc = R.string.level_test_result_certificate_score_desc;
        public static final int level_test_result_desc_fail_in_level_format = R.string.level_test_result_desc_fail_in_level_format;
        public static final int level_test_result_desc_fail_in_or = R.string.level_test_result_desc_fail_in_or;
        public static final int level_test_result_desc_fail_in_speaking = R.string.level_test_result_desc_fail_in_speaking;
        public static final int level_test_result_desc_format = R.string.level_test_result_desc_format;
        public static final int level_test_result_generating_certificate = R.string.level_test_result_generating_certificate;
        public static final int level_test_result_highest_history_score = R.string.level_test_result_highest_history_score;
        public static final int level_test_result_highest_score_tip = R.string.level_test_result_highest_score_tip;
        public static final int level_test_result_id_format = R.string.level_test_result_id_format;
        public static final int level_test_result_level_unlock = R.string.level_test_result_level_unlock;
        public static final int level_test_result_new_highest_score = R.string.level_test_result_new_highest_score;
        public static final int level_test_result_part_lock = R.string.level_test_result_part_lock;
        public static final int level_test_result_part_not_pass = R.string.level_test_result_part_not_pass;
        public static final int level_test_result_part_pass = R.string.level_test_result_part_pass;
        public static final int level_test_result_refreshing_certificate = R.string.level_test_result_refreshing_certificate;
        public static final int level_test_result_sub_title_fail = R.string.level_test_result_sub_title_fail;
        public static final int level_test_result_sub_title_passed = R.string.level_test_result_sub_title_passed;
        public static final int level_test_result_title_fail = R.string.level_test_result_title_fail;
        public static final int level_test_result_title_passed = R.string.level_test_result_title_passed;
        public static final int level_title = R.string.level_title;
        public static final int minute_unit = R.string.minute_unit;
        public static final int oath_upload_data_failed_content = R.string.oath_upload_data_failed_content;
        public static final int oath_upload_data_failed_exit = R.string.oath_upload_data_failed_exit;
        public static final int oath_upload_data_failed_retry = R.string.oath_upload_data_failed_retry;
        public static final int oath_upload_data_failed_title = R.string.oath_upload_data_failed_title;
        public static final int percentage_format = R.string.percentage_format;
        public static final int performance_chart_level_excellent = R.string.performance_chart_level_excellent;
        public static final int performance_chart_level_fine = R.string.performance_chart_level_fine;
        public static final int performance_chart_level_good = R.string.performance_chart_level_good;
        public static final int performance_chart_level_low = R.string.performance_chart_level_low;
        public static final int performance_chart_level_normal = R.string.performance_chart_level_normal;
        public static final int performance_defeat_percent = R.string.performance_defeat_percent;
        public static final int performance_tab_ear = R.string.performance_tab_ear;
        public static final int performance_tab_grammar = R.string.performance_tab_grammar;
        public static final int performance_tab_read = R.string.performance_tab_read;
        public static final int performance_tab_tongue = R.string.performance_tab_tongue;
        public static final int performance_tab_total = R.string.performance_tab_total;
        public static final int performance_tab_vocabulary = R.string.performance_tab_vocabulary;
        public static final int pt_welcome_back = R.string.pt_welcome_back;
        public static final int restart_warm_up = R.string.restart_warm_up;
        public static final int retry = R.string.retry;
        public static final int rmb_format = R.string.rmb_format;
        public static final int second_unit = R.string.second_unit;
        public static final int skip = R.string.skip;
        public static final int start = R.string.start;
        public static final int start_level_test = R.string.start_level_test;
        public static final int start_level_test_again = R.string.start_level_test_again;
        public static final int start_level_test_continue = R.string.start_level_test_continue;
        public static final int start_testing = R.string.start_testing;
        public static final int study_quality_comprehension_explain = R.string.study_quality_comprehension_explain;
        public static final int study_quality_comprehension_explain_tip = R.string.study_quality_comprehension_explain_tip;
        public static final int study_quality_comprehension_formant = R.string.study_quality_comprehension_formant;
        public static final int study_quality_frequency_explain = R.string.study_quality_frequency_explain;
        public static final int study_quality_frequency_explain_tip = R.string.study_quality_frequency_explain_tip;
        public static final int study_quality_frequency_formant = R.string.study_quality_frequency_formant;
        public static final int study_quality_passed_lessons_explain = R.string.study_quality_passed_lessons_explain;
        public static final int study_quality_passed_lessons_explain_tip_format = R.string.study_quality_passed_lessons_explain_tip_format;
        public static final int study_quality_passed_lessons_formant = R.string.study_quality_passed_lessons_formant;
        public static final int study_quality_play_audio_explain = R.string.study_quality_play_audio_explain;
        public static final int study_quality_play_audio_ratio_formant = R.string.study_quality_play_audio_ratio_formant;
        public static final int study_quality_recognition_success_explain = R.string.study_quality_recognition_success_explain;
        public static final int study_quality_recognition_success_explain_tip = R.string.study_quality_recognition_success_explain_tip;
        public static final int study_quality_recognition_success_formant = R.string.study_quality_recognition_success_formant;
        public static final int study_quality_record_audio_explain = R.string.study_quality_record_audio_explain;
        public static final int study_quality_record_audio_ratio_formant = R.string.study_quality_record_audio_ratio_formant;
        public static final int study_quality_total_study_days_explain = R.string.study_quality_total_study_days_explain;
        public static final int study_quality_total_study_days_explain_tip_format = R.string.study_quality_total_study_days_explain_tip_format;
        public static final int study_quality_total_study_days_formant = R.string.study_quality_total_study_days_formant;
        public static final int test_microphone_steps = R.string.test_microphone_steps;
        public static final int today = R.string.today;
        public static final int unzip_failed_negative = R.string.unzip_failed_negative;
        public static final int unzip_failed_positive = R.string.unzip_failed_positive;
        public static final int unzip_failed_title = R.string.unzip_failed_title;
        public static final int variation_result_header_title = R.string.variation_result_header_title;
        public static final int variation_result_knowledge_progress_beyond_high = R.string.variation_result_knowledge_progress_beyond_high;
        public static final int variation_result_knowledge_progress_beyond_low = R.string.variation_result_knowledge_progress_beyond_low;
        public static final int variation_result_knowledge_progress_beyond_normal = R.string.variation_result_knowledge_progress_beyond_normal;
        public static final int variation_result_part = R.string.variation_result_part;
        public static final int variation_result_percent_sign = R.string.variation_result_percent_sign;
        public static final int variation_result_ranking = R.string.variation_result_ranking;
        public static final int variation_result_star_total = R.string.variation_result_star_total;
        public static final int variation_result_string = R.string.variation_result_string;
        public static final int variation_result_target_level = R.string.variation_result_target_level;
    }

    /**
     * R.style ids name styles. A dialog theme goes to the Dialog(context, themeResId) constructor.
     * A text appearance goes to TextViewCompat.setTextAppearance, which also works below API 23,
     * where TextView.setTextAppearance(int) does not exist.
     */
    public static final class StyleRes {
        private StyleRes() {
        }
        /**
         * CC_Dialog_Full is listed three times: here, in StyleRes2 and in the lowercase style
         * holder. Each copy reads R.style.CC_Dialog_Full.
         */
        public static final int CC_Dialog_Full = R.style.CC_Dialog_Full;
        public static final int CC_Dialog_Full_NoBG = R.style.CC_Dialog_Full_NoBG;
        public static final int fs_h2_dft = R.style.fs_h2_dft;
    }

    /**
     * fs_summary_white here and in TextAppearanceRes reads the same style, so the holder a caller
     * uses changes nothing about the value.
     */
    public static final class StyleRes2 {
        private StyleRes2() {
        }
        public static final int CC_Dialog_Full = R.style.CC_Dialog_Full;
        public static final int LevelTestCertificateMainTextAppearance = R.style.LevelTestCertificateMainTextAppearance;
        public static final int fs_h2_white = R.style.fs_h2_white;
        public static final int fs_h2_white_80 = R.style.fs_h2_white_80;
        public static final int fs_summary_sub = R.style.fs_summary_sub;
        public static final int fs_summary_white = R.style.fs_summary_white;
    }

    /**
     * Each int[] is the attribute set of one custom view, and each Name_attr constant is a
     * position within that array. obtainStyledAttributes(attrs, Styleable.RippleView) returns a
     * TypedArray laid out like the array, read with the getter that suits each attribute, and the
     * TypedArray must be recycled afterwards. A position only fits its own array: RippleView
     * positions used on a TypedArray built from PagerIndicator read PagerIndicator's attributes
     * instead.
     */
    public static final class Styleable {
        private Styleable() {
        }
        /**
         * Assigning an array copies only the reference, so this field and R.styleable.AudioPlayer
         * are one array object. Writing into either changes what every obtainStyledAttributes call
         * with it sees.
         */
        public static final int[] AudioPlayer = R.styleable.AudioPlayer;
        public static final int AudioPlayer_playing = R.styleable.AudioPlayer_playing;
        public static final int AudioPlayer_stop = R.styleable.AudioPlayer_stop;
        public static final int[] FillLayout = R.styleable.FillLayout;
        public static final int FillLayout_fl_horizonal_spacing = R.styleable.FillLayout_fl_horizonal_spacing;
        public static final int FillLayout_fl_vertical_spacing = R.styleable.FillLayout_fl_vertical_spacing;
        public static final int FillLayout_fl_wordview_height = R.styleable.FillLayout_fl_wordview_height;
        public static final int[] FlatGridView = R.styleable.FlatGridView;
        public static final int FlatGridView_fgv_column = R.styleable.FlatGridView_fgv_column;
        public static final int FlatGridView_fgv_has_boundary_padding = R.styleable.FlatGridView_fgv_has_boundary_padding;
        public static final int FlatGridView_fgv_row_padding = R.styleable.FlatGridView_fgv_row_padding;
        public static final int[] LMVideoViewWrapper = R.styleable.LMVideoViewWrapper;
        public static final int LMVideoViewWrapper_aspect_Ratio = R.styleable.LMVideoViewWrapper_aspect_Ratio;
        /**
         * LessonLockView and LessonUnlockView are separate attribute sets. Their names look alike,
         * but an index from one is not valid with the other's array.
         */
        public static final int[] LessonLockView = R.styleable.LessonLockView;
        public static final int LessonLockView_bg_color = R.styleable.LessonLockView_bg_color;
        public static final int LessonLockView_lock_icon = R.styleable.LessonLockView_lock_icon;
        public static final int[] LessonUnlockView = R.styleable.LessonUnlockView;
        public static final int LessonUnlockView_mask_color = R.styleable.LessonUnlockView_mask_color;
        /**
         * Five attribute positions for PagerIndicator. When an attribute is absent from the XML
         * and from any applied style, its getter returns the fallback passed in, so defaults live
         * at the call site, not here.
         */
        public static final int[] PagerIndicator = R.styleable.PagerIndicator;
        public static final int PagerIndicator_pi_bg = R.styleable.PagerIndicator_pi_bg;
        public static final int PagerIndicator_pi_defaultIndex = R.styleable.PagerIndicator_pi_defaultIndex;
        public static final int PagerIndicator_pi_drawable = R.styleable.PagerIndicator_pi_drawable;
        public static final int PagerIndicator_pi_margin = R.styleable.PagerIndicator_pi_margin;
        public static final int PagerIndicator_pi_nums = R.styleable.PagerIndicator_pi_nums;
        public static final int[] ResultTopLayout = R.styleable.ResultTopLayout;
        public static final int ResultTopLayout_layout_color = R.styleable.ResultTopLayout_layout_color;
        /**
         * RippleView has nine attribute indices, the most of any view here. The build assigns
         * these positions and they can shift when attributes are added to the declaration, so code
         * should always take them from these fields, never from literal numbers.
         */
        public static final int[] RippleView = R.styleable.RippleView;
        public static final int RippleView_rb_color = R.styleable.RippleView_rb_color;
        public static final int RippleView_rb_delay = R.styleable.RippleView_rb_delay;
        public static final int RippleView_rb_end_radius = R.styleable.RippleView_rb_end_radius;
        public static final int RippleView_rb_friction = R.styleable.RippleView_rb_friction;
        public static final int RippleView_rb_origin_radius = R.styleable.RippleView_rb_origin_radius;
        public static final int RippleView_rb_reverse = R.styleable.RippleView_rb_reverse;
        public static final int RippleView_rb_strokeWidth = R.styleable.RippleView_rb_strokeWidth;
        public static final int RippleView_rb_tension = R.styleable.RippleView_rb_tension;
        public static final int RippleView_rb_type = R.styleable.RippleView_rb_type;
    }

    /**
     * Two style ids kept for text-appearance use. fs_meta_sub appears only here.
     */
    public static final class TextAppearanceRes {
        private TextAppearanceRes() {
        }
        public static final int fs_meta_sub = R.style.fs_meta_sub;
        public static final int fs_summary_white = R.style.fs_summary_white;
    }

    /**
     * From here on, the holders take R's own lowercase inner-class names, so a reference reads
     * CourseResources.anim.cc_activity_in_bottom the way R.anim.cc_activity_in_bottom would. They
     * are still separate copies of the values, not R itself.
     */
    public static final class anim {
        private anim() {
        }
        public static final int cc_activity_in_bottom = R.anim.cc_activity_in_bottom;
        public static final int cc_activity_out_bottom = R.anim.cc_activity_out_bottom;
    }

    /**
     * skill_level_title appears only here, while pt_result_level_title is also in ArrayRes.
     */
    public static final class array {
        private array() {
        }
        public static final int pt_result_level_title = R.array.pt_result_level_title;
        public static final int skill_level_title = R.array.skill_level_title;
    }

    /**
     * lls_gray_3 appears only here; lls_white is also in ColorRes2.
     */
    public static final class color {
        private color() {
        }
        public static final int lls_gray_3 = R.color.lls_gray_3;
        public static final int lls_white = R.color.lls_white;
    }

    /**
     * bg_lls_gray_3_7dp_radius, cc_bg_lls_green_7dp_radius, cc_mcq7_green_circle and ic_sentence
     * appear only here. ic_particle is the copy shared with DrawableRes2 and Drawables.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int bg_lls_gray_3_7dp_radius = R.drawable.bg_lls_gray_3_7dp_radius;
        public static final int cc_bg_lls_green_7dp_radius = R.drawable.cc_bg_lls_green_7dp_radius;
        public static final int cc_mcq7_green_circle = R.drawable.cc_mcq7_green_circle;
        public static final int ic_particle = R.drawable.ic_particle;
        public static final int ic_sentence = R.drawable.ic_sentence;
    }

    /**
     * Eleven names here also appear in IdRes2: bottom_tv, content_layout, desc_tv, is_choose,
     * part_1_tv, part_2_tv, reminder_time_view, ripple, sentence_layout, submit_text and title_tv.
     * Three of those (content_layout, desc_tv and title_tv) are in IdRes as well. The other
     * fifteen, such as click_tips, guide_root and tv_train_range, appear only here.
     */
    public static final class id {
        private id() {
        }
        public static final int bottom_tv = R.id.bottom_tv;
        public static final int click_tips = R.id.click_tips;
        public static final int content_layout = R.id.content_layout;
        public static final int desc_tv = R.id.desc_tv;
        public static final int guide_root = R.id.guide_root;
        public static final int image = R.id.image;
        public static final int img_back = R.id.img_back;
        public static final int is_choose = R.id.is_choose;
        public static final int out_iv = R.id.out_iv;
        /**
         * part_1_progress and part_2_progress sit beside part_1_tv and part_2_tv. The numbering
         * exists only in the names, so each part's two views are picked by their own fields.
         */
        public static final int part_1_progress = R.id.part_1_progress;
        public static final int part_1_tv = R.id.part_1_tv;
        public static final int part_2_progress = R.id.part_2_progress;
        public static final int part_2_tv = R.id.part_2_tv;
        public static final int remind_container_view = R.id.remind_container_view;
        public static final int reminder_switch_view = R.id.reminder_switch_view;
        public static final int reminder_time_view = R.id.reminder_time_view;
        public static final int ripple = R.id.ripple;
        public static final int sentence_card = R.id.sentence_card;
        public static final int sentence_layout = R.id.sentence_layout;
        public static final int submit_text = R.id.submit_text;
        public static final int text = R.id.text;
        public static final int title_tv = R.id.title_tv;
        public static final int tv_mistake_count = R.id.tv_mistake_count;
        public static final int tv_start = R.id.tv_start;
        public static final int tv_train_range = R.id.tv_train_range;
        public static final int upload_failed_tv = R.id.upload_failed_tv;
    }

    /**
     * Seven layouts that appear only in this holder. Each inflates like any LayoutRes entry.
     */
    public static final class layout {
        private layout() {
        }
        public static final int activity_mistake_collection_entrance = R.layout.activity_mistake_collection_entrance;
        public static final int cc_fragment_sentence = R.layout.cc_fragment_sentence;
        public static final int cc_view_cc_guide = R.layout.cc_view_cc_guide;
        public static final int fragment_reach_target_first = R.layout.fragment_reach_target_first;
        public static final int fragment_reach_target_second = R.layout.fragment_reach_target_second;
        public static final int fragment_video_set_reminder = R.layout.fragment_video_set_reminder;
        public static final int view_level_test_part_result = R.layout.view_level_test_part_result;
    }

    /**
     * This confirm reads com.liulishuo.lingodarwin.R, while ChildResourceIds.StringRes2.confirm
     * reads the child package's R. Nothing shown ties the two numbers together, so one must not
     * stand in for the other.
     */
    public static final class string {
        private string() {
        }
        public static final int cc_practice_range_detail = R.string.cc_practice_range_detail;
        public static final int cc_sentence_fragment_guide = R.string.cc_sentence_fragment_guide;
        public static final int confirm = R.string.confirm;
        public static final int level_test_result_average = R.string.level_test_result_average;
        public static final int level_test_result_excellent = R.string.level_test_result_excellent;
        public static final int level_test_result_fail = R.string.level_test_result_fail;
        public static final int level_test_result_good = R.string.level_test_result_good;
        public static final int level_test_result_lock = R.string.level_test_result_lock;
        public static final int level_x = R.string.level_x;
        /**
         * reach_target_level_desc_1 to _3 are three separate strings, each addressed by its own
         * field.
         */
        public static final int reach_target_level_desc_1 = R.string.reach_target_level_desc_1;
        public static final int reach_target_level_desc_2 = R.string.reach_target_level_desc_2;
        public static final int reach_target_level_desc_3 = R.string.reach_target_level_desc_3;
        public static final int reach_target_level_set_new_goal = R.string.reach_target_level_set_new_goal;
    }

    public static final class style {
        private style() {
        }
        public static final int CC_Dialog_Full = R.style.CC_Dialog_Full;
    }

    /**
     * Attribute arrays for two more views, used the same way as those in Styleable.
     * AspectRatioFrameLayout has one index and AutoAdapterRoundImageView has two.
     */
    public static final class styleable {
        private styleable() {
        }
        public static final int[] AspectRatioFrameLayout = R.styleable.AspectRatioFrameLayout;
        public static final int AspectRatioFrameLayout_resize_mode = R.styleable.AspectRatioFrameLayout_resize_mode;
        public static final int[] AutoAdapterRoundImageView = R.styleable.AutoAdapterRoundImageView;
        /**
         * The max height and max width indices are positions in the AutoAdapterRoundImageView
         * array. They are valid only on a TypedArray obtained with that array.
         */
        public static final int AutoAdapterRoundImageView_auto_adapter_max_height = R.styleable.AutoAdapterRoundImageView_auto_adapter_max_height;
        public static final int AutoAdapterRoundImageView_auto_adapter_max_width = R.styleable.AutoAdapterRoundImageView_auto_adapter_max_width;
    }
}
