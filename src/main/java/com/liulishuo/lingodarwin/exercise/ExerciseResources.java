/*
 * Gives the exercise code fixed handles to Android resource ids: each constant in the nested
 * holder classes is set to the R entry of the same name, so ExerciseResources.Holder.name yields
 * the same int as R.type.name. The holders read R.color, R.dimen, R.drawable, R.anim, R.id,
 * R.layout, R.string, R.style and R.styleable, and one R entry is often listed under several
 * holders with the same value. Apart from these values, the class keeps only onDestroyCallback, a
 * static field that is null until some caller assigns it. Every value is set when its holder class
 * initialises, so no call order is needed.
 */
package com.liulishuo.lingodarwin.exercise;

import com.liulishuo.lingodarwin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The exercise part's resources by the names that ExerciseResources's callers use: each member is the R
 * entry of the same name.
 */
public final class ExerciseResources {
    /**
     * The private constructor, like the one in each nested holder, keeps the class from being
     * instantiated; everything it offers is static and read through the holder's name.
     */
    private ExerciseResources() {
    }

    /** Run when a presentation-with-pictures exercise is destroyed, before its teardown; none by default. */
    public static Function0<Unit> onDestroyCallback;

    /**
     * Colors, ExerciseColorRes and color all read R.color. gray_dark appears only here, while dft
     * and white appear in both ExerciseColorRes and color with the same values.
     */
    public static final class Colors {
        private Colors() {
        }
        /**
         * The value is a resource id, not an ARGB colour; it must be resolved through Resources or
         * ContextCompat.getColor before it can be drawn with.
         */
        public static final int gray_dark = R.color.gray_dark;
    }

    /**
     * Dimens and ExerciseDimenRes both read R.dimen and share no names, so each dimension is
     * reachable through one holder only.
     */
    public static final class Dimens {
        private Dimens() {
        }
        /**
         * Like every dimen entry here, this is an int id; the dimension itself comes from
         * Resources, for example through getDimension or getDimensionPixelSize.
         */
        public static final int mcq_option_height_percent = R.dimen.mcq_option_height_percent;
    }

    /**
     * bg_correct_green_with_10dp and bg_white_with_10dp also appear in ExerciseDrawableRes, and
     * bg_correct_green_with_10dp again in drawable. Each copy holds the same R.drawable value, so
     * renaming that R entry means changing every holder that names it.
     */
    public static final class Drawables {
        private Drawables() {
        }
        public static final int bg_correct_green_with_10dp = R.drawable.bg_correct_green_with_10dp;
        public static final int bg_white_with_10dp = R.drawable.bg_white_with_10dp;
        public static final int darwin_rect_audio_player = R.drawable.darwin_rect_audio_player;
        public static final int darwin_rect_audio_player_dismiss = R.drawable.darwin_rect_audio_player_dismiss;
        /**
         * The _1, _2 and _3 variants here, and the three volume_slow_white ones below, are
         * separate R.drawable entries; nothing in this class groups them, so a caller that steps
         * through them must name each one.
         */
        public static final int ic_icon_glyhp_volume_gray_1_64 = R.drawable.ic_icon_glyhp_volume_gray_1_64;
        public static final int ic_icon_glyhp_volume_gray_2_64 = R.drawable.ic_icon_glyhp_volume_gray_2_64;
        public static final int ic_icon_glyhp_volume_gray_3_64 = R.drawable.ic_icon_glyhp_volume_gray_3_64;
        public static final int ic_icon_glyhp_volume_slow_white_1_64 = R.drawable.ic_icon_glyhp_volume_slow_white_1_64;
        public static final int ic_icon_glyhp_volume_slow_white_2_64 = R.drawable.ic_icon_glyhp_volume_slow_white_2_64;
        public static final int ic_icon_glyhp_volume_slow_white_3_64 = R.drawable.ic_icon_glyhp_volume_slow_white_3_64;
    }

    /**
     * ExerciseAnimRes holds R.anim ids, loaded for example through AnimationUtils.loadAnimation;
     * the down and up entries are two separate resources, not one animation and its reverse.
     */
    public static final class ExerciseAnimRes {
        private ExerciseAnimRes() {
        }
        public static final int cc_lesson_dictation_down = R.anim.cc_lesson_dictation_down;
        public static final int cc_lesson_dictation_up = R.anim.cc_lesson_dictation_up;
    }

    /**
     * dft and white are also listed under color with the same values. white_alpha_50_percent is
     * its own R.color entry and is not computed from white here.
     */
    public static final class ExerciseColorRes {
        private ExerciseColorRes() {
        }
        /**
         * correct_green and green are separate R.color entries; neither is defined in terms of the
         * other in this class.
         */
        public static final int correct_green = R.color.correct_green;
        public static final int dft = R.color.dft;
        public static final int green = R.color.green;
        public static final int sub = R.color.sub;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
        public static final int white_alpha_50_percent = R.color.white_alpha_50_percent;
    }

    /**
     * ExerciseDimenRes holds the R.dimen entries that Dimens does not; the two holders have no
     * name in common.
     */
    public static final class ExerciseDimenRes {
        private ExerciseDimenRes() {
        }
        public static final int card_elevation = R.dimen.card_elevation;
        public static final int mct_option_padding = R.dimen.mct_option_padding;
    }

    /**
     * ExerciseDrawableRes is the largest drawable holder. It repeats bg_correct_green_with_10dp
     * and bg_white_with_10dp from Drawables, and holds the same ints for them.
     */
    public static final class ExerciseDrawableRes {
        private ExerciseDrawableRes() {
        }
        public static final int bg_cc_cloze_focused = R.drawable.bg_cc_cloze_focused;
        public static final int bg_cc_error_hunting_error = R.drawable.bg_cc_error_hunting_error;
        public static final int bg_cc_error_hunting_selected = R.drawable.bg_cc_error_hunting_selected;
        public static final int bg_cc_error_hunting_tr = R.drawable.bg_cc_error_hunting_tr;
        public static final int bg_cc_rp_result_error = R.drawable.bg_cc_rp_result_error;
        public static final int bg_cc_rp_result_right = R.drawable.bg_cc_rp_result_right;
        public static final int bg_cc_selection_correct = R.drawable.bg_cc_selection_correct;
        public static final int bg_cc_selection_error = R.drawable.bg_cc_selection_error;
        public static final int bg_cc_selection_selected = R.drawable.bg_cc_selection_selected;
        public static final int bg_cloze_right = R.drawable.bg_cloze_right;
        public static final int bg_cloze_wrong = R.drawable.bg_cloze_wrong;
        public static final int bg_correct_green_with_10dp = R.drawable.bg_correct_green_with_10dp;
        /**
         * The bg_text_sequence_item_ entries run from 0 to 7: eight separate ids. A caller that
         * picks one by position must map the index itself; position 8 or 9, for example, has no
         * entry here.
         */
        public static final int bg_text_sequence_item_0 = R.drawable.bg_text_sequence_item_0;
        public static final int bg_text_sequence_item_1 = R.drawable.bg_text_sequence_item_1;
        public static final int bg_text_sequence_item_2 = R.drawable.bg_text_sequence_item_2;
        public static final int bg_text_sequence_item_3 = R.drawable.bg_text_sequence_item_3;
        public static final int bg_text_sequence_item_4 = R.drawable.bg_text_sequence_item_4;
        public static final int bg_text_sequence_item_5 = R.drawable.bg_text_sequence_item_5;
        public static final int bg_text_sequence_item_6 = R.drawable.bg_text_sequence_item_6;
        public static final int bg_text_sequence_item_7 = R.drawable.bg_text_sequence_item_7;
        /**
         * The tips_down center, left and right variants are three separate drawables; choosing
         * among them is up to the caller.
         */
        public static final int bg_tips_down_center = R.drawable.bg_tips_down_center;
        public static final int bg_tips_down_left = R.drawable.bg_tips_down_left;
        public static final int bg_tips_down_right = R.drawable.bg_tips_down_right;
        public static final int bg_white_with_10dp = R.drawable.bg_white_with_10dp;
        public static final int blue_audio_player = R.drawable.blue_audio_player;
        public static final int darwin_bubble_audio_player = R.drawable.darwin_bubble_audio_player;
        public static final int darwin_ic_activity_audioripple3 = R.drawable.darwin_ic_activity_audioripple3;
        public static final int darwin_ic_avatar_teacher_default = R.drawable.darwin_ic_avatar_teacher_default;
        public static final int darwin_ic_volume_3_blue_s = R.drawable.darwin_ic_volume_3_blue_s;
        public static final int darwin_matching_card_left = R.drawable.darwin_matching_card_left;
        public static final int darwin_matching_card_left_selected = R.drawable.darwin_matching_card_left_selected;
        public static final int darwin_matching_card_right = R.drawable.darwin_matching_card_right;
        public static final int darwin_matching_card_right_selected = R.drawable.darwin_matching_card_right_selected;
        public static final int darwin_matching_left_right = R.drawable.darwin_matching_left_right;
        public static final int darwin_matching_right_right = R.drawable.darwin_matching_right_right;
        public static final int darwin_mcp_tv_bg = R.drawable.darwin_mcp_tv_bg;
        public static final int darwin_open_speaking_audio_player = R.drawable.darwin_open_speaking_audio_player;
        public static final int darwin_ripple_audio_player = R.drawable.darwin_ripple_audio_player;
        public static final int darwin_simple_audio_player = R.drawable.darwin_simple_audio_player;
        public static final int divider_dialogue_practice_stem = R.drawable.divider_dialogue_practice_stem;
        /**
         * The pause and play icons are two separate R.drawable entries, so switching between them
         * means setting the other id.
         */
        public static final int ic_cc_pause_m = R.drawable.ic_cc_pause_m;
        public static final int ic_cc_play_m = R.drawable.ic_cc_play_m;
        public static final int ic_icon_glyhp_end_gray_64 = R.drawable.ic_icon_glyhp_end_gray_64;
        public static final int ic_icon_glyhp_next_gray_64 = R.drawable.ic_icon_glyhp_next_gray_64;
        /**
         * The checked and unchecked multi-choice icons are likewise two separate ids, not one
         * selector drawable.
         */
        public static final int ic_multi_choice_checked = R.drawable.ic_multi_choice_checked;
        public static final int ic_multi_choice_unchecked = R.drawable.ic_multi_choice_unchecked;
        public static final int ic_particle = R.drawable.ic_particle;
        public static final int icon_audio_left_dark_3 = R.drawable.icon_audio_left_dark_3;
        public static final int icon_glyhp_audio_left_dark_3_24 = R.drawable.icon_glyhp_audio_left_dark_3_24;
        public static final int selector_cc_cloze_normal_unfocused = R.drawable.selector_cc_cloze_normal_unfocused;
    }

    /**
     * ExerciseIdRes, ExerciseViewIds, IdRes, IdRes2 and id all read R.id. audio_player here is
     * also in IdRes2 and id, and all three copies hold the same value.
     */
    public static final class ExerciseIdRes {
        private ExerciseIdRes() {
        }
        /**
         * audio_player and audioPlayer, listed in IdRes2 and id, are different R.id names and so
         * different ids; findViewById with one will not find a view declared with the other.
         */
        public static final int audio_player = R.id.audio_player;
        public static final int audio_player_bg = R.id.audio_player_bg;
        public static final int back_arrow = R.id.back_arrow;
        public static final int forward_arrow = R.id.forward_arrow;
        public static final int operate_area = R.id.operate_area;
        public static final int recorder = R.id.recorder;
        public static final int slow_audio_player = R.id.slow_audio_player;
    }

    /**
     * ExerciseLayoutIds reads R.layout, not R.id: activity_base_darwin is a layout resource to
     * inflate or pass to setContentView, not the id of a view.
     */
    public static final class ExerciseLayoutIds {
        private ExerciseLayoutIds() {
        }
        public static final int activity_base_darwin = R.layout.activity_base_darwin;
    }

    /**
     * ExerciseLayoutRes also reads R.layout; layout_audio_player appears in no other holder.
     */
    public static final class ExerciseLayoutRes {
        private ExerciseLayoutRes() {
        }
        public static final int layout_audio_player = R.layout.layout_audio_player;
    }

    /**
     * The single R.string entry here is an id; the text comes from Context.getString or
     * Resources.getString.
     */
    public static final class ExerciseStringRes {
        private ExerciseStringRes() {
        }
        public static final int exercise_audio_player_loading_error_and_retry = R.string.exercise_audio_player_loading_error_and_retry;
    }

    /**
     * ExerciseStyleRes, StyleRes, TextStyle and style all read R.style. Fs_Body1_Medium_Dft and
     * Fs_Body1_Medium_White appear in both StyleRes and style with the same values.
     */
    public static final class ExerciseStyleRes {
        private ExerciseStyleRes() {
        }
        public static final int Fs_Body1_Regular_CorrectGreen = R.style.Fs_Body1_Regular_CorrectGreen;
        public static final int Fs_Body1_Regular_WrongRed = R.style.Fs_Body1_Regular_WrongRed;
        public static final int Fs_Title2_Medium_Dft = R.style.Fs_Title2_Medium_Dft;
    }

    /**
     * ExerciseViewIds holds R.id entries that appear in no other holder, so a view id moved here
     * must also be removed from wherever it was read before.
     */
    public static final class ExerciseViewIds {
        private ExerciseViewIds() {
        }
        public static final int count_down = R.id.count_down;
        public static final int icon_group_view = R.id.icon_group_view;
        public static final int lesson_progress = R.id.lesson_progress;
        public static final int pause_icon_view = R.id.pause_icon_view;
        public static final int root_layout = R.id.root_layout;
    }

    /**
     * next here is R.id.next, as in IdRes2 and id, while StringRes.next and string.next are
     * R.string.next: same name, different resource type and a different value, so they must not be
     * swapped.
     */
    public static final class IdRes {
        private IdRes() {
        }
        public static final int activity_stub = R.id.activity_stub;
        public static final int answer_context_stub = R.id.answer_context_stub;
        public static final int answer_context_view = R.id.answer_context_view;
        public static final int audioIcon = R.id.audioIcon;
        public static final int btn_right = R.id.btn_right;
        public static final int btn_wrong = R.id.btn_wrong;
        public static final int choice_stub = R.id.choice_stub;
        public static final int chunk_stub = R.id.chunk_stub;
        public static final int coin_count = R.id.coin_count;
        public static final int description = R.id.description;
        public static final int divider_next = R.id.divider_next;
        public static final int durationTv = R.id.durationTv;
        public static final int durationTvContainer = R.id.durationTvContainer;
        public static final int explain_content = R.id.explain_content;
        public static final int feedback_succeed_stub = R.id.feedback_succeed_stub;
        public static final int helpful_description = R.id.helpful_description;
        public static final int helpful_negative_button = R.id.helpful_negative_button;
        public static final int helpful_positive_button = R.id.helpful_positive_button;
        public static final int helpful_stub = R.id.helpful_stub;
        /**
         * item_1 to item_4 are four separate ids numbered from 1, unlike bg_text_sequence_item_,
         * which starts at 0; the fourth view is item_4, not item_3.
         */
        public static final int item_1 = R.id.item_1;
        public static final int item_2 = R.id.item_2;
        public static final int item_3 = R.id.item_3;
        public static final int item_4 = R.id.item_4;
        public static final int mctOptionCheckBox = R.id.mctOptionCheckBox;
        public static final int mctOptionText = R.id.mctOptionText;
        public static final int more = R.id.more;
        public static final int multi_page_tip_stub = R.id.multi_page_tip_stub;
        public static final int negative_button = R.id.negative_button;
        public static final int nested_content_view = R.id.nested_content_view;
        public static final int next = R.id.next;
        public static final int number_item = R.id.number_item;
        public static final int page_indicator = R.id.page_indicator;
        public static final int performance = R.id.performance;
        public static final int positive_button = R.id.positive_button;
        public static final int pre_pic_explain = R.id.pre_pic_explain;
        public static final int present_pic_id = R.id.present_pic_id;
        public static final int request_layout = R.id.request_layout;
        public static final int request_stub = R.id.request_stub;
        public static final int single_tip_stub = R.id.single_tip_stub;
        public static final int space = R.id.space;
        public static final int stem_stub = R.id.stem_stub;
        public static final int view_pager = R.id.view_pager;
    }

    /**
     * IdRes2 shares many names with id: audioPlayer, audio_player, image, next, picture,
     * recording_layout, rectangle_recorder_trigger_view, result_text, score, sentence_root, tip_tv
     * and waveform_recording. Each pair holds the same R.id value, so either holder can be used
     * for these.
     */
    public static final class IdRes2 {
        private IdRes2() {
        }
        public static final int audioPlayer = R.id.audioPlayer;
        public static final int audioRoot = R.id.audioRoot;
        public static final int audio_player = R.id.audio_player;
        public static final int audio_progress = R.id.audio_progress;
        public static final int audio_total_time = R.id.audio_total_time;
        public static final int cancelButton = R.id.cancelButton;
        public static final int center_line = R.id.center_line;
        public static final int chunkModeEnterView = R.id.chunkModeEnterView;
        public static final int chunksLayout = R.id.chunksLayout;
        public static final int cloze_and_choice_area_view = R.id.cloze_and_choice_area_view;
        public static final int control_icon = R.id.control_icon;
        public static final int drag_icon = R.id.drag_icon;
        public static final int drag_item_content = R.id.drag_item_content;
        public static final int error_hunting_submit_view = R.id.error_hunting_submit_view;
        public static final int feedback = R.id.feedback;
        public static final int feedback_scrollview = R.id.feedback_scrollview;
        public static final int fill_answer_area_view = R.id.fill_answer_area_view;
        public static final int guide_root = R.id.guide_root;
        public static final int hintText = R.id.hintText;
        public static final int image = R.id.image;
        public static final int locating_layout = R.id.locating_layout;
        /**
         * lowSpeedAudioPlayer is a view id; Styleable.LowSpeedAudioPlayer is an attribute array.
         * The shared name does not link the two values.
         */
        public static final int lowSpeedAudioPlayer = R.id.lowSpeedAudioPlayer;
        public static final int match_content_view = R.id.match_content_view;
        public static final int match_option_view = R.id.match_option_view;
        public static final int mcp_answer_area_entity = R.id.mcp_answer_area_entity;
        public static final int mcq_question_layout = R.id.mcq_question_layout;
        public static final int next = R.id.next;
        public static final int normalSpeedAudioPlayer = R.id.normalSpeedAudioPlayer;
        public static final int passageTextView = R.id.passageTextView;
        public static final int picture = R.id.picture;
        public static final int picture_group_layout = R.id.picture_group_layout;
        public static final int recording_layout = R.id.recording_layout;
        public static final int rectangle_recorder_trigger_view = R.id.rectangle_recorder_trigger_view;
        public static final int result_text = R.id.result_text;
        public static final int right_iv = R.id.right_iv;
        public static final int ripple = R.id.ripple;
        public static final int score = R.id.score;
        public static final int sentence_audio_player = R.id.sentence_audio_player;
        public static final int sentence_fill_layout = R.id.sentence_fill_layout;
        public static final int sentence_root = R.id.sentence_root;
        public static final int sentence_subject_tv = R.id.sentence_subject_tv;
        public static final int skipChunkButton = R.id.skipChunkButton;
        public static final int stub_content_iv = R.id.stub_content_iv;
        public static final int stub_content_tv = R.id.stub_content_tv;
        public static final int submit = R.id.submit;
        public static final int text = R.id.text;
        public static final int textView = R.id.textView;
        public static final int text_options_layout = R.id.text_options_layout;
        public static final int tip_root = R.id.tip_root;
        public static final int tip_text = R.id.tip_text;
        public static final int tip_title = R.id.tip_title;
        public static final int tip_tv = R.id.tip_tv;
        public static final int view_passage_btn = R.id.view_passage_btn;
        public static final int waveform_recording = R.id.waveform_recording;
        public static final int word_fragment_image_group = R.id.word_fragment_image_group;
        public static final int word_fragment_result_word = R.id.word_fragment_result_word;
        public static final int word_fragments_options_layout = R.id.word_fragments_options_layout;
    }

    /**
     * LayoutRes, LayoutRes2, ExerciseLayoutIds, ExerciseLayoutRes and layout all read R.layout and
     * share no names, so each layout is reachable through one holder only.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }
        public static final int dialog_activity_tips = R.layout.dialog_activity_tips;
        public static final int dialog_arrow_guide = R.layout.dialog_arrow_guide;
        public static final int dialog_presentation_guide = R.layout.dialog_presentation_guide;
        public static final int item_number_grid = R.layout.item_number_grid;
        public static final int item_sentence_tv = R.layout.item_sentence_tv;
        public static final int semi_auto_rocket_dialog_layout = R.layout.semi_auto_rocket_dialog_layout;
        public static final int view_dialogue_practice_duration = R.layout.view_dialogue_practice_duration;
        public static final int view_got_coins_present = R.layout.view_got_coins_present;
        public static final int view_mct_option = R.layout.view_mct_option;
        public static final int view_single_activity_tip = R.layout.view_single_activity_tip;
    }

    /**
     * LayoutRes2 holds the exercise fragment and player layouts, one R.layout id for each entry.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int cc_fragment_fill = R.layout.cc_fragment_fill;
        public static final int dialog_passage = R.layout.dialog_passage;
        public static final int dialogue_practice_hint_footer = R.layout.dialogue_practice_hint_footer;
        public static final int fragment_cloze = R.layout.fragment_cloze;
        public static final int fragment_dictation = R.layout.fragment_dictation;
        public static final int fragment_error_hunting = R.layout.fragment_error_hunting;
        public static final int fragment_legacy_mcp = R.layout.fragment_legacy_mcp;
        public static final int fragment_locating = R.layout.fragment_locating;
        public static final int fragment_match = R.layout.fragment_match;
        public static final int fragment_mcq = R.layout.fragment_mcq;
        public static final int fragment_mcq_top_audio = R.layout.fragment_mcq_top_audio;
        public static final int fragment_sentence_repetition = R.layout.fragment_sentence_repetition;
        public static final int fragment_word_fragments = R.layout.fragment_word_fragments;
        public static final int item_story = R.layout.item_story;
        public static final int mcp_layout = R.layout.mcp_layout;
        public static final int ripple_audio_player_layout = R.layout.ripple_audio_player_layout;
        public static final int view_audio_progress_player = R.layout.view_audio_progress_player;
        public static final int view_cc_guide = R.layout.view_cc_guide;
        public static final int view_cc_guide_audio_line = R.layout.view_cc_guide_audio_line;
        public static final int view_matching_audio_item = R.layout.view_matching_audio_item;
        public static final int view_matching_text_item = R.layout.view_matching_text_item;
    }

    /**
     * exercise_submit, next and submit_premise are also listed under string with the same values.
     */
    public static final class StringRes {
        private StringRes() {
        }
        public static final int activity_tip_helpful_feedback_succeed = R.string.activity_tip_helpful_feedback_succeed;
        public static final int exercise_presentation_left_arrow_guide = R.string.exercise_presentation_left_arrow_guide;
        public static final int exercise_presentation_right_arrow_guide = R.string.exercise_presentation_right_arrow_guide;
        public static final int exercise_submit = R.string.exercise_submit;
        /**
         * mcp_text_guide_single and mcp_text_guide_multi differ by one letter from
         * string.mct_text_guide_single and mct_text_guide_multi; they are different R.string
         * entries and give different text ids.
         */
        public static final int mcp_text_guide_multi = R.string.mcp_text_guide_multi;
        public static final int mcp_text_guide_single = R.string.mcp_text_guide_single;
        public static final int next = R.string.next;
        public static final int present_dialogue_seconds = R.string.present_dialogue_seconds;
        public static final int present_record = R.string.present_record;
        public static final int present_record_great = R.string.present_record_great;
        public static final int recorder_click_toast = R.string.recorder_click_toast;
        public static final int submit_premise = R.string.submit_premise;
    }

    /**
     * StringRes2 holds the match and open-speaking strings; none of its names appear in another
     * holder.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }
        public static final int match_audio_tips = R.string.match_audio_tips;
        public static final int match_img_tips = R.string.match_img_tips;
        public static final int match_text_tips = R.string.match_text_tips;
        public static final int open_speaking_submit_negative = R.string.open_speaking_submit_negative;
        public static final int open_speaking_submit_positive = R.string.open_speaking_submit_positive;
        public static final int open_speaking_submit_tip = R.string.open_speaking_submit_tip;
    }

    /**
     * Engzo_Dialog_Full is also under style, with the same value; Engzo_Dialog_Full_Slide_Bottom
     * is a separate style.
     */
    public static final class StyleRes {
        private StyleRes() {
        }
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
        public static final int Engzo_Dialog_Full_Slide_Bottom = R.style.Engzo_Dialog_Full_Slide_Bottom;
        public static final int Fs_Body1_Medium_Dft = R.style.Fs_Body1_Medium_Dft;
        public static final int Fs_Body1_Medium_White = R.style.Fs_Body1_Medium_White;
    }

    /**
     * Each int[] is an attribute set to pass to obtainStyledAttributes, and each int named
     * Array_attr is the position of one attribute within that array, valid only with its own
     * array. For example, LowSpeedAudioPlayer_lsap_fill_color is read from the TypedArray obtained
     * for LowSpeedAudioPlayer.
     */
    public static final class Styleable {
        private Styleable() {
        }
        /**
         * Assigning an array copies only the reference, so this field points to the same array as
         * R.styleable.LowSpeedAudioPlayer; writing into it would change what every reader of
         * either name sees.
         */
        public static final int[] LowSpeedAudioPlayer = R.styleable.LowSpeedAudioPlayer;
        public static final int LowSpeedAudioPlayer_lsap_fill_color = R.styleable.LowSpeedAudioPlayer_lsap_fill_color;
        /**
         * TextCircleView_circle_text and TextCircleView_circle_text_size index into TextCircleView
         * only; used with another styleable array, they would read some other attribute.
         */
        public static final int[] TextCircleView = R.styleable.TextCircleView;
        public static final int TextCircleView_circle_text = R.styleable.TextCircleView_circle_text;
        public static final int TextCircleView_circle_text_size = R.styleable.TextCircleView_circle_text_size;
        /**
         * The two TextResultFeedbackView indices likewise pair with this array and no other.
         */
        public static final int[] TextResultFeedbackView = R.styleable.TextResultFeedbackView;
        public static final int TextResultFeedbackView_item_background = R.styleable.TextResultFeedbackView_item_background;
        public static final int TextResultFeedbackView_item_min_height = R.styleable.TextResultFeedbackView_item_min_height;
    }

    /**
     * TextStyle holds a single R.style entry; Fs_Body1_Regular_Dft appears in no other holder.
     */
    public static final class TextStyle {
        private TextStyle() {
        }
        public static final int Fs_Body1_Regular_Dft = R.style.Fs_Body1_Regular_Dft;
    }

    /**
     * The lowercase holders color, drawable, id, layout, string, style and styleable mirror R's
     * own nested class names, so ExerciseResources.color.dft reads the same as R.color.dft.
     */
    public static final class color {
        private color() {
        }
        public static final int dft = R.color.dft;
        public static final int white = R.color.white;
    }

    /**
     * bg_white_corner_10dp here and bg_white_with_10dp in Drawables and ExerciseDrawableRes are
     * different names and so different drawables.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int bg_cc_btn_selected = R.drawable.bg_cc_btn_selected;
        public static final int bg_cloze_option = R.drawable.bg_cloze_option;
        public static final int bg_correct_green_with_10dp = R.drawable.bg_correct_green_with_10dp;
        public static final int bg_white_corner_10dp = R.drawable.bg_white_corner_10dp;
        public static final int cc_sentence_dragging_view = R.drawable.cc_sentence_dragging_view;
    }

    /**
     * Most of these R.id entries overlap with IdRes2, and next also with IdRes; the copies hold
     * the same values.
     */
    public static final class id {
        private id() {
        }
        public static final int audioPlayer = R.id.audioPlayer;
        public static final int audio_player = R.id.audio_player;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int btn_root_layout = R.id.btn_root_layout;
        /**
         * The cloze option ids use a two-digit suffix from 00 to 03, four options in all, while
         * the container id uses a single digit, _0.
         */
        public static final int cloze_option_00 = R.id.cloze_option_00;
        public static final int cloze_option_01 = R.id.cloze_option_01;
        public static final int cloze_option_02 = R.id.cloze_option_02;
        public static final int cloze_option_03 = R.id.cloze_option_03;
        public static final int cloze_options_container_0 = R.id.cloze_options_container_0;
        public static final int cloze_submit = R.id.cloze_submit;
        public static final int cloze_view = R.id.cloze_view;
        public static final int dismiss_btn = R.id.dismiss_btn;
        public static final int guide = R.id.guide;
        public static final int image = R.id.image;
        public static final int instruction = R.id.instruction;
        public static final int mctOptionContainer = R.id.mctOptionContainer;
        public static final int next = R.id.next;
        public static final int picture = R.id.picture;
        public static final int recorder_tv = R.id.recorder_tv;
        public static final int recording_layout = R.id.recording_layout;
        public static final int rectangle_recorder_trigger_view = R.id.rectangle_recorder_trigger_view;
        public static final int result_text = R.id.result_text;
        public static final int score = R.id.score;
        public static final int scrollView = R.id.scrollView;
        public static final int sentence_root = R.id.sentence_root;
        public static final int textLayout = R.id.textLayout;
        public static final int tip_tv = R.id.tip_tv;
        public static final int tips_image = R.id.tips_image;
        public static final int waveform_recording = R.id.waveform_recording;
    }

    /**
     * The view_cc_df_ suffixes do not form a run: 1, 1a, 2, 3, 4, 6, 6a, 8, 10, 11, 11a and x.
     * There is no 5, 7 or 9, so a layout cannot be chosen by computing a number; each must be
     * named.
     */
    public static final class layout {
        private layout() {
        }
        public static final int cloze_area_view_layout = R.layout.cloze_area_view_layout;
        public static final int dialog_selection_tip = R.layout.dialog_selection_tip;
        public static final int fragment_mct = R.layout.fragment_mct;
        public static final int fragment_read_after = R.layout.fragment_read_after;
        public static final int rectangle_recorder_trigger_view_layout = R.layout.rectangle_recorder_trigger_view_layout;
        public static final int view_cc_df_1 = R.layout.view_cc_df_1;
        public static final int view_cc_df_10 = R.layout.view_cc_df_10;
        public static final int view_cc_df_11 = R.layout.view_cc_df_11;
        public static final int view_cc_df_11a = R.layout.view_cc_df_11a;
        public static final int view_cc_df_1a = R.layout.view_cc_df_1a;
        public static final int view_cc_df_2 = R.layout.view_cc_df_2;
        public static final int view_cc_df_3 = R.layout.view_cc_df_3;
        public static final int view_cc_df_4 = R.layout.view_cc_df_4;
        public static final int view_cc_df_6 = R.layout.view_cc_df_6;
        public static final int view_cc_df_6a = R.layout.view_cc_df_6a;
        public static final int view_cc_df_8 = R.layout.view_cc_df_8;
        public static final int view_cc_df_x = R.layout.view_cc_df_x;
        public static final int view_mct_text = R.layout.view_mct_text;
    }

    /**
     * exercise_submit, next and submit_premise match StringRes; speaking_link_no_spotted and the
     * mct guide strings appear only here.
     */
    public static final class string {
        private string() {
        }
        public static final int exercise_submit = R.string.exercise_submit;
        public static final int mct_text_guide_multi = R.string.mct_text_guide_multi;
        public static final int mct_text_guide_single = R.string.mct_text_guide_single;
        public static final int next = R.string.next;
        public static final int speaking_link_no_spotted = R.string.speaking_link_no_spotted;
        public static final int submit_premise = R.string.submit_premise;
    }

    /**
     * style repeats Engzo_Dialog_Full and the two Fs_Body1_Medium styles from StyleRes, and adds
     * the dialog theme, which no other holder lists.
     */
    public static final class style {
        private style() {
        }
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
        public static final int Fs_Body1_Medium_Dft = R.style.Fs_Body1_Medium_Dft;
        public static final int Fs_Body1_Medium_White = R.style.Fs_Body1_Medium_White;
        public static final int Theme_AppCompat_Light_Dialog_MatchWidth_NoDim = R.style.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim;
    }

    /**
     * styleable holds one attribute array and its index, following the same pairing rule as
     * Styleable.
     */
    public static final class styleable {
        private styleable() {
        }
        /**
         * As with Styleable, this field shares R's array rather than a copy.
         * RectangleRecorderTriggerView_recorder_trigger_text is valid only as an index into the
         * TypedArray obtained for this array.
         */
        public static final int[] RectangleRecorderTriggerView = R.styleable.RectangleRecorderTriggerView;
        public static final int RectangleRecorderTriggerView_recorder_trigger_text = R.styleable.RectangleRecorderTriggerView_recorder_trigger_text;
    }
}
