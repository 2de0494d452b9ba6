/*
 * Gathers the session screens' resource ids from the app's R class into holder classes, one or
 * more per resource type, so callers reach them as SessionResources.<holder>.<name>. A single type
 * can be spread over several holders: colours over ColorRes, ColorRes2 and color; view ids over
 * IdRes2, ResourceIds and id; layouts, strings and styles likewise. A name that appears in two
 * holders of the same type reads the same R field in both, so both give one id. Every member is a
 * plain int, so the holder's class is the only thing that tells a caller which Android API the
 * value fits.
 */
package com.liulishuo.lingodarwin.session;

import com.liulishuo.lingodarwin.R;

/**
 * The session part's resources by the names that SessionResources's callers use: each member is the R
 * entry of the same name.
 */
public final class SessionResources {
    /**
     * No instances: the outer class only scopes the nested holders, and each holder's private
     * constructor keeps that holder from being instantiated in the same way.
     */
    private SessionResources() {
    }

    /**
     * Colour resource ids, not colours. A caller turns one into an ARGB int with
     * ContextCompat.getColor(context, id), as RoadMapBackgroundView does with its own colour
     * holder. Passing the id straight to a colour setter such as setBackgroundColor would paint
     * the id's bits as if they were a colour.
     */
    public static final class ColorRes {
        private ColorRes() {
        }
        /**
         * Reads the same R.color field as color.gray_light further down, so both names give one
         * id. Pointing either one alone at another entry would make the two diverge.
         */
        public static final int gray_light = R.color.gray_light;
        public static final int title_text_color = R.color.title_text_color;
    }

    /**
     * A second colour holder. Its transparent reads the same R field as color.transparent, so code
     * may use either, while yellow is found only here.
     */
    public static final class ColorRes2 {
        private ColorRes2() {
        }
        /**
         * Same id as color.transparent; converting either through ContextCompat.getColor gives the
         * same colour int.
         */
        public static final int transparent = R.color.transparent;
        public static final int yellow = R.color.yellow;
    }

    /**
     * View ids as findViewById takes them. An id finds a view only inside a hierarchy whose layout
     * declares it, and findViewById returns null anywhere else.
     */
    public static final class IdRes2 {
        private IdRes2() {
        }
        /**
         * Same value as ResourceIds.continue_tv further down, because both copy R.id.continue_tv.
         */
        public static final int continue_tv = R.id.continue_tv;
        public static final int title_tv = R.id.title_tv;
    }

    /**
     * Layout ids for LayoutInflater.inflate, setContentView or a dialog's content view. After
     * inflation, the views inside are looked up with the view-id holders' values. Five of these
     * entries share the session_feedback_view_ prefix.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }
        /**
         * The only activity_ layout in this holder; LayoutRes2 holds the other two activity_
         * layouts.
         */
        public static final int activity_collection_result = R.layout.activity_collection_result;
        public static final int fragment_dialog_note = R.layout.fragment_dialog_note;
        public static final int item_session_detail = R.layout.item_session_detail;
        public static final int session_feedback_view_emoji_layout = R.layout.session_feedback_view_emoji_layout;
        public static final int session_feedback_view_layout = R.layout.session_feedback_view_layout;
        public static final int session_feedback_view_normal_layout = R.layout.session_feedback_view_normal_layout;
        public static final int session_feedback_view_success_layout = R.layout.session_feedback_view_success_layout;
        public static final int session_feedback_view_type_content_queston_layout = R.layout.session_feedback_view_type_content_queston_layout;
        public static final int view_multi_session_knowledge_point = R.layout.view_multi_session_knowledge_point;
    }

    /**
     * The largest layout holder, with entries kept in name order from activity_ to vocabulary_.
     * Seven of them share the view_milestone_report_ prefix and six share the fragment_ prefix.
     * None of them repeats an entry of LayoutRes or layout.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int activity_assignment_result = R.layout.activity_assignment_result;
        public static final int activity_note_img_item = R.layout.activity_note_img_item;
        public static final int dialog_abs_drag_hover = R.layout.dialog_abs_drag_hover;
        public static final int dialog_activity_feedback = R.layout.dialog_activity_feedback;
        public static final int dialog_assignment_vip = R.layout.dialog_assignment_vip;
        public static final int dialog_collection_exercise_pause = R.layout.dialog_collection_exercise_pause;
        public static final int dialog_receive_probation = R.layout.dialog_receive_probation;
        public static final int dialog_session_pause = R.layout.dialog_session_pause;
        public static final int flash_card_footer_layout = R.layout.flash_card_footer_layout;
        public static final int fragment_drill_episode_guide = R.layout.fragment_drill_episode_guide;
        public static final int fragment_practice_episode_guide = R.layout.fragment_practice_episode_guide;
        public static final int fragment_reminder_cancel = R.layout.fragment_reminder_cancel;
        public static final int fragment_reminder_setting_tip = R.layout.fragment_reminder_setting_tip;
        public static final int fragment_reminder_success = R.layout.fragment_reminder_success;
        public static final int fragment_vocabulary_flash_card_list = R.layout.fragment_vocabulary_flash_card_list;
        public static final int fragment_vocabulary_flash_card_welcome = R.layout.fragment_vocabulary_flash_card_welcome;
        public static final int item_note_grammar = R.layout.item_note_grammar;
        public static final int item_note_line = R.layout.item_note_line;
        public static final int item_show_note_ask = R.layout.item_show_note_ask;
        public static final int milestone_test_multiple_session_header_layout = R.layout.milestone_test_multiple_session_header_layout;
        public static final int multiple_session_dummy_guide_layout = R.layout.multiple_session_dummy_guide_layout;
        public static final int rejoinder_float_button_layout = R.layout.rejoinder_float_button_layout;
        public static final int show_note_empty = R.layout.show_note_empty;
        public static final int view_milestone_report_expand_knowledge_example = R.layout.view_milestone_report_expand_knowledge_example;
        public static final int view_milestone_report_expand_knowledge_label = R.layout.view_milestone_report_expand_knowledge_label;
        public static final int view_milestone_report_expand_word = R.layout.view_milestone_report_expand_word;
        public static final int view_milestone_report_full_divider = R.layout.view_milestone_report_full_divider;
        public static final int view_milestone_report_shot_divider = R.layout.view_milestone_report_shot_divider;
        public static final int view_milestone_report_title_bad = R.layout.view_milestone_report_title_bad;
        public static final int view_milestone_report_title_good = R.layout.view_milestone_report_title_good;
        public static final int view_report_knowledge_summary_item = R.layout.view_report_knowledge_summary_item;
        public static final int view_report_study_time = R.layout.view_report_study_time;
        public static final int view_report_word = R.layout.view_report_word;
        public static final int vocabulary_flash_card_result_header = R.layout.vocabulary_flash_card_result_header;
        public static final int vocabulary_flash_card_result_item_layout = R.layout.vocabulary_flash_card_result_item_layout;
        public static final int vocabulary_flash_card_right_title_layout = R.layout.vocabulary_flash_card_right_title_layout;
        public static final int vocabulary_flash_card_wrong_title_layout = R.layout.vocabulary_flash_card_wrong_title_layout;
    }

    /**
     * Raw resource ids are read as byte streams with Resources.openRawResource, or handed to a
     * loader that accepts a raw id. ani_perfect is the only raw resource this holder exposes.
     */
    public static final class RawRes {
        private RawRes() {
        }
        /**
         * A raw id, not a layout or drawable id; passing it to an API that expects another
         * resource type fails at run time, because every holder's members are plain ints.
         */
        public static final int ani_perfect = R.raw.ani_perfect;
    }

    /**
     * Holds R.id entries despite its name. Inside SessionResources, the simple name ResourceIds
     * means this nested class rather than the top-level
     * com.liulishuo.lingodarwin.session.ResourceIds, which holds styleable entries. Other classes
     * in the package that write ResourceIds get the top-level class; to reach this one they must
     * write SessionResources.ResourceIds.
     */
    public static final class ResourceIds {
        private ResourceIds() {
        }
        public static final int activity_feedback_tv = R.id.activity_feedback_tv;
        public static final int badContent = R.id.badContent;
        /**
         * R.id.cancel, the same value as id.cancel below. It is a different resource from
         * StringRes2.cancel, which is R.string.cancel, although both names read cancel and both
         * are ints.
         */
        public static final int cancel = R.id.cancel;
        public static final int cancelCollectButton = R.id.cancelCollectButton;
        public static final int coin_btn = R.id.coin_btn;
        public static final int coin_count_tv = R.id.coin_count_tv;
        public static final int collectionDescriptionView = R.id.collectionDescriptionView;
        /**
         * Repeated in id.content_layout with the same value, since both copy R.id.content_layout.
         */
        public static final int content_layout = R.id.content_layout;
        public static final int continueButton = R.id.continueButton;
        /**
         * Same value as IdRes2.continue_tv.
         */
        public static final int continue_tv = R.id.continue_tv;
        public static final int countText = R.id.countText;
        public static final int coverView = R.id.coverView;
        public static final int descriptionView = R.id.descriptionView;
        public static final int drag_content = R.id.drag_content;
        public static final int editText = R.id.editText;
        public static final int expandBtn = R.id.expandBtn;
        public static final int extra_content = R.id.extra_content;
        public static final int feedbackTip = R.id.feedbackTip;
        public static final int feedback_title = R.id.feedback_title;
        public static final int giveUpButton = R.id.giveUpButton;
        public static final int goodContent = R.id.goodContent;
        public static final int goodSubTitle = R.id.goodSubTitle;
        public static final int goodTitle = R.id.goodTitle;
        public static final int good_radiobutton = R.id.good_radiobutton;
        public static final int good_text = R.id.good_text;
        public static final int icon = R.id.icon;
        public static final int item_tip_ask_button = R.id.item_tip_ask_button;
        public static final int item_tip_ask_subtitle = R.id.item_tip_ask_subtitle;
        public static final int item_tip_ask_title = R.id.item_tip_ask_title;
        public static final int knowledgeLabel = R.id.knowledgeLabel;
        public static final int knowledge_summary_item_container = R.id.knowledge_summary_item_container;
        public static final int label = R.id.label;
        public static final int listLayout = R.id.listLayout;
        public static final int loadingLayout = R.id.loadingLayout;
        /**
         * A view id like its neighbours; the view it finds depends on the layout that was
         * inflated, so the same id can name different views in different layouts.
         */
        public static final int lottieView = R.id.lottieView;
        public static final int navigationBar = R.id.navigationBar;
        public static final int not_bad_radiobutton = R.id.not_bad_radiobutton;
        public static final int not_bad_text = R.id.not_bad_text;
        public static final int optionLayout = R.id.optionLayout;
        public static final int option_hard_control = R.id.option_hard_control;
        public static final int option_too_difficult = R.id.option_too_difficult;
        public static final int option_wrong_content = R.id.option_wrong_content;
        public static final int origin_sentence_group = R.id.origin_sentence_group;
        public static final int outside = R.id.outside;
        public static final int pause_icon_view = R.id.pause_icon_view;
        public static final int percent = R.id.percent;
        public static final int popup = R.id.popup;
        public static final int probation_desc = R.id.probation_desc;
        public static final int probation_image = R.id.probation_image;
        public static final int probation_receive_close = R.id.probation_receive_close;
        public static final int probation_title = R.id.probation_title;
        public static final int proficiencyDiff = R.id.proficiencyDiff;
        public static final int progress_bar = R.id.progress_bar;
        public static final int quitButton = R.id.quitButton;
        public static final int quit_tv = R.id.quit_tv;
        public static final int recyclerView = R.id.recyclerView;
        public static final int root_layout = R.id.root_layout;
        public static final int send = R.id.send;
        public static final int sent_image = R.id.sent_image;
        public static final int session_report_coin_text = R.id.session_report_coin_text;
        public static final int session_report_correct_rate_circle = R.id.session_report_correct_rate_circle;
        public static final int session_report_exp_text = R.id.session_report_exp_text;
        public static final int session_report_lottie_view = R.id.session_report_lottie_view;
        public static final int session_report_simple_eng = R.id.session_report_simple_eng;
        public static final int session_report_simple_zh = R.id.session_report_simple_zh;
        public static final int session_result_combo_score = R.id.session_result_combo_score;
        public static final int session_result_correct_score = R.id.session_result_correct_score;
        public static final int session_result_exp_divider = R.id.session_result_exp_divider;
        public static final int session_result_exp_image = R.id.session_result_exp_image;
        public static final int session_result_exp_title = R.id.session_result_exp_title;
        public static final int session_result_quick_answer_score = R.id.session_result_quick_answer_score;
        public static final int session_result_record_score = R.id.session_result_record_score;
        public static final int session_result_screen_click_continue = R.id.session_result_screen_click_continue;
        public static final int session_result_summary_image = R.id.session_result_summary_image;
        public static final int session_result_summary_text = R.id.session_result_summary_text;
        public static final int study_progress = R.id.study_progress;
        public static final int study_time = R.id.study_time;
        public static final int submitButton = R.id.submitButton;
        public static final int submit_btn = R.id.submit_btn;
        public static final int tab_layout = R.id.tab_layout;
        public static final int tip_tv = R.id.tip_tv;
        public static final int title = R.id.title;
        public static final int titleView = R.id.titleView;
        public static final int tv_no_exp = R.id.tv_no_exp;
        public static final int very_good_radiobutton = R.id.very_good_radiobutton;
        public static final int very_good_text = R.id.very_good_text;
        public static final int view_pager = R.id.view_pager;
        public static final int view_report_summary_item = R.id.view_report_summary_item;
        public static final int vocabulary_brief = R.id.vocabulary_brief;
        public static final int vocabulary_collect = R.id.vocabulary_collect;
        public static final int vocabulary_flash_card_result_summary_image = R.id.vocabulary_flash_card_result_summary_image;
        public static final int vocabulary_flash_card_result_summary_text = R.id.vocabulary_flash_card_result_summary_text;
        public static final int vocabulary_line = R.id.vocabulary_line;
        public static final int vocabulary_title = R.id.vocabulary_title;
        public static final int vocabulary_word = R.id.vocabulary_word;
        public static final int word_audio = R.id.word_audio;
        public static final int zh_text_tv = R.id.zh_text_tv;
    }

    /**
     * String resource ids for Context.getString or TextView.setText(int), which resolve them in
     * the current locale. The emoji_feedback_option entries form a grid named by two indices,
     * option1_1 through option3_3, alongside three can_go_type entries numbered 1 to 3.
     */
    public static final class StringRes {
        private StringRes() {
        }
        public static final int and_so_on = R.string.and_so_on;
        public static final int cancel_collect_succeed = R.string.cancel_collect_succeed;
        public static final int collect_succeed = R.string.collect_succeed;
        public static final int collection_cancel_collect = R.string.collection_cancel_collect;
        public static final int collection_cancel_collected_all_activities_description = R.string.collection_cancel_collected_all_activities_description;
        public static final int collection_collect_again = R.string.collection_collect_again;
        public static final int collection_collected_activities_description = R.string.collection_collected_activities_description;
        public static final int emoji_feedback_option1_1 = R.string.emoji_feedback_option1_1;
        public static final int emoji_feedback_option1_2 = R.string.emoji_feedback_option1_2;
        public static final int emoji_feedback_option1_3 = R.string.emoji_feedback_option1_3;
        public static final int emoji_feedback_option2_1 = R.string.emoji_feedback_option2_1;
        public static final int emoji_feedback_option2_2 = R.string.emoji_feedback_option2_2;
        public static final int emoji_feedback_option2_3 = R.string.emoji_feedback_option2_3;
        public static final int emoji_feedback_option3_1 = R.string.emoji_feedback_option3_1;
        public static final int emoji_feedback_option3_2 = R.string.emoji_feedback_option3_2;
        public static final int emoji_feedback_option3_3 = R.string.emoji_feedback_option3_3;
        public static final int emoji_feedback_option_can_go_type_1 = R.string.emoji_feedback_option_can_go_type_1;
        public static final int emoji_feedback_option_can_go_type_2 = R.string.emoji_feedback_option_can_go_type_2;
        public static final int emoji_feedback_option_can_go_type_3 = R.string.emoji_feedback_option_can_go_type_3;
        public static final int session_feedback_type_content_length_limit = R.string.session_feedback_type_content_length_limit;
        public static final int session_note_grammar = R.string.session_note_grammar;
        public static final int session_note_selected_qa = R.string.session_note_selected_qa;
        public static final int session_tip = R.string.session_tip;
        public static final int tip_word_audio_network_error = R.string.tip_word_audio_network_error;
    }

    /**
     * A second string holder. Its cancel is the text R.string.cancel, not the view id of the same
     * name in ResourceIds and id. Since every member is an int, the compiler cannot catch one
     * passed where the other is expected.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }
        /**
         * A string id. Giving it to findViewById would look for a view with an unrelated number
         * instead of failing to compile.
         */
        public static final int cancel = R.string.cancel;
        public static final int collection_quit_tip = R.string.collection_quit_tip;
        public static final int confirm = R.string.confirm;
        public static final int every_day_time = R.string.every_day_time;
        public static final int knowledge_point_grasp_percent = R.string.knowledge_point_grasp_percent;
        public static final int milestone_report_bad_empty = R.string.milestone_report_bad_empty;
        public static final int milestone_report_knowledge = R.string.milestone_report_knowledge;
        public static final int milestone_report_knowledge_goold_empty = R.string.milestone_report_knowledge_goold_empty;
        public static final int milestone_report_speaking = R.string.milestone_report_speaking;
        public static final int milestone_report_speaking_bad_empty = R.string.milestone_report_speaking_bad_empty;
        public static final int milestone_report_speaking_good = R.string.milestone_report_speaking_good;
        public static final int milestone_report_speaking_good_empty = R.string.milestone_report_speaking_good_empty;
        public static final int milestone_report_vocabulary = R.string.milestone_report_vocabulary;
        public static final int milestone_report_vocabulary_good_empty = R.string.milestone_report_vocabulary_good_empty;
        public static final int multiple_session_dummy_close = R.string.multiple_session_dummy_close;
        public static final int multiple_session_dummy_open = R.string.multiple_session_dummy_open;
        public static final int ncc_session_result_coin_label_comprehension = R.string.ncc_session_result_coin_label_comprehension;
        public static final int ncc_session_result_coin_label_record = R.string.ncc_session_result_coin_label_record;
        public static final int ncc_session_result_coin_label_streak = R.string.ncc_session_result_coin_label_streak;
        public static final int ncc_session_result_coin_label_time_bonus = R.string.ncc_session_result_coin_label_time_bonus;
        public static final int ncc_session_result_coin_text_format = R.string.ncc_session_result_coin_text_format;
        public static final int note_word_collected_toast = R.string.note_word_collected_toast;
        public static final int note_word_uncollected_toast = R.string.note_word_uncollected_toast;
        public static final int probation_receive = R.string.probation_receive;
        public static final int save_and_exit = R.string.save_and_exit;
        public static final int session_assignment_get_success = R.string.session_assignment_get_success;
        public static final int session_assignment_get_trial_now = R.string.session_assignment_get_trial_now;
        public static final int session_episode_tip_first_listening = R.string.session_episode_tip_first_listening;
        public static final int session_episode_tip_first_listening_exercise = R.string.session_episode_tip_first_listening_exercise;
        public static final int session_episode_tip_grammar = R.string.session_episode_tip_grammar;
        public static final int session_episode_tip_second_listening = R.string.session_episode_tip_second_listening;
        public static final int session_episode_tip_speaking = R.string.session_episode_tip_speaking;
        public static final int session_episode_tip_vocabulary = R.string.session_episode_tip_vocabulary;
        public static final int session_report_study_time = R.string.session_report_study_time;
        public static final int session_selected_qa_ask_button_text = R.string.session_selected_qa_ask_button_text;
        public static final int session_selected_qa_ask_subtitle = R.string.session_selected_qa_ask_subtitle;
        public static final int session_selected_qa_ask_title = R.string.session_selected_qa_ask_title;
        public static final int tip_ask_button_text = R.string.tip_ask_button_text;
        public static final int tip_ask_subtitle = R.string.tip_ask_subtitle;
        public static final int tip_ask_title = R.string.tip_ask_title;
        public static final int trial_receive_success = R.string.trial_receive_success;
        public static final int vocabulary_right_count = R.string.vocabulary_right_count;
        public static final int vocabulary_wrong_count = R.string.vocabulary_wrong_count;
    }

    /**
     * Style ids, passed where Android takes a style or theme resource, such as a Dialog's theme
     * argument or DialogFragment.setStyle. The entries are kept in name order, and
     * Engzo_Dialog_Full is repeated in style below.
     */
    public static final class StyleRes {
        private StyleRes() {
        }
        public static final int ActivityFeedbackDialogStyle = R.style.ActivityFeedbackDialogStyle;
        public static final int CommonPauseDialogStyle = R.style.CommonPauseDialogStyle;
        public static final int DialogAnim = R.style.DialogAnim;
        public static final int Engzo_Dialog = R.style.Engzo_Dialog;
        /**
         * Same value as style.Engzo_Dialog_Full, because both copy R.style.Engzo_Dialog_Full.
         */
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
        public static final int Fs_Body2_Medium_Sub = R.style.Fs_Body2_Medium_Sub;
        public static final int Fs_Caption1_Sub = R.style.Fs_Caption1_Sub;
        public static final int Fs_Title3_Bold_Dft = R.style.Fs_Title3_Bold_Dft;
        public static final int SessionPauseDialogStyle = R.style.SessionPauseDialogStyle;
        public static final int Theme_AppCompat_Light_Dialog_TranslucentStatus = R.style.Theme_AppCompat_Light_Dialog_TranslucentStatus;
    }

    /**
     * An animation resource id for AnimationUtils.loadAnimation or
     * FragmentTransaction.setCustomAnimations; this holder has only this one entry.
     */
    public static final class anim {
        private anim() {
        }
        public static final int cc_fragment_exit = R.anim.cc_fragment_exit;
    }

    /**
     * A lower-case holder named like R's own inner class, so SessionResources.color.gray_light
     * reads like R.color.gray_light. Its gray_light and transparent repeat entries of ColorRes and
     * ColorRes2, while gray_middle is found only here.
     */
    public static final class color {
        private color() {
        }
        public static final int gray_light = R.color.gray_light;
        public static final int gray_middle = R.color.gray_middle;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Dimension ids. Resources.getDimensionPixelSize or getDimension turns one into pixels for the
     * device's density, so the same id gives different pixel counts on different screens.
     */
    public static final class dimen {
        private dimen() {
        }
        public static final int list_category_height = R.dimen.list_category_height;
        public static final int list_category_margin_start_or_end = R.dimen.list_category_margin_start_or_end;
    }

    /**
     * Drawable ids for ContextCompat.getDrawable, ImageView.setImageResource or
     * View.setBackgroundResource. Each drawable is loaded from its id when one of those calls
     * runs, not when this class is read.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int bg_fill_yellow_radius_20dp = R.drawable.bg_fill_yellow_radius_20dp;
        public static final int bg_gray_corner_17_5_dp = R.drawable.bg_gray_corner_17_5_dp;
        public static final int bg_green_corner_17_5_dp = R.drawable.bg_green_corner_17_5_dp;
        public static final int bg_tips_down_center = R.drawable.bg_tips_down_center;
        public static final int darwin_ic_keyword = R.drawable.darwin_ic_keyword;
        public static final int darwin_ic_knowledgepoint = R.drawable.darwin_ic_knowledgepoint;
        public static final int darwin_ic_speaking = R.drawable.darwin_ic_speaking;
        public static final int icon_action_pause_gray_32 = R.drawable.icon_action_pause_gray_32;
    }

    /**
     * A third view-id holder. Its cancel and content_layout repeat ResourceIds with the same
     * values, while the other entries are found only here.
     */
    public static final class id {
        private id() {
        }
        public static final int briefTextView = R.id.briefTextView;
        public static final int cachedView = R.id.cachedView;
        public static final int cancel = R.id.cancel;
        public static final int confirmButton = R.id.confirmButton;
        public static final int content_layout = R.id.content_layout;
        public static final int coverImageView = R.id.coverImageView;
        public static final int fromPackageTextView = R.id.fromPackageTextView;
        public static final int iv_supreme = R.id.iv_supreme;
        public static final int note_button = R.id.note_button;
        public static final int packStatusTextView = R.id.packStatusTextView;
        public static final int privateClassLabel = R.id.privateClassLabel;
        public static final int recommendView = R.id.recommendView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int selected_naked = R.id.selected_naked;
        public static final int tagsLayout = R.id.tagsLayout;
        public static final int tvSessionType = R.id.tvSessionType;
    }

    /**
     * Layout ids in the lower-case holder; none of them repeats an entry of LayoutRes or
     * LayoutRes2, so each name has one home.
     */
    public static final class layout {
        private layout() {
        }
        public static final int item_choose_session_layout = R.layout.item_choose_session_layout;
        public static final int popup_window_note_guide = R.layout.popup_window_note_guide;
        public static final int session_chooser_layout = R.layout.session_chooser_layout;
        public static final int view_assignment_location_tip = R.layout.view_assignment_location_tip;
        public static final int view_tag_grey_normal = R.layout.view_tag_grey_normal;
    }

    /**
     * String ids in the lower-case holder; none of them repeats StringRes or StringRes2, and all
     * but the last two share the multiple_session_ prefix.
     */
    public static final class string {
        private string() {
        }
        public static final int multiple_session_experience_format = R.string.multiple_session_experience_format;
        public static final int multiple_session_private_class_package_from = R.string.multiple_session_private_class_package_from;
        public static final int multiple_session_time_format = R.string.multiple_session_time_format;
        public static final int multiple_session_tourism_click_to_buy = R.string.multiple_session_tourism_click_to_buy;
        public static final int multiple_session_tourism_package_from = R.string.multiple_session_tourism_package_from;
        public static final int multiple_session_tourism_trial = R.string.multiple_session_tourism_trial;
        public static final int session_business = R.string.session_business;
        public static final int session_tourism = R.string.session_tourism;
    }

    /**
     * Style ids in the lower-case holder; Engzo_Dialog_Full repeats StyleRes, while the two Fs_
     * styles are found only here.
     */
    public static final class style {
        private style() {
        }
        /**
         * Same value as StyleRes.Engzo_Dialog_Full, so a dialog themed through either name looks
         * the same.
         */
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
        public static final int Fs_Body2_Medium_White = R.style.Fs_Body2_Medium_White;
        public static final int Fs_Caption1_Yellow = R.style.Fs_Caption1_Yellow;
    }
}
