/*
 * Gathers the module's R resource ids into nested holder classes, so callers write
 * BellResources.Id.score or BellResources.BellColors.bell_red where they would otherwise write
 * R.id.score or R.color.bell_red. Each field is copied from R when its nested class is first
 * initialised, and from then on it reads like the R field. One entry may sit in several groups, as
 * bell_red does in BellColors, ColorRes and ColorRes2; every copy holds the same value, so an id
 * from any group is interchangeable with the others and with R's. Each holder has only a private
 * constructor and static fields, so none is ever instantiated.
 */
package com.liulishuo.engzo.bell;

/**
 * Bell's resources by the names that BellResources's callers use: each member is the R entry of
 * the same name.
 */
public final class BellResources {
    /**
     * Private so the outer class, which only hosts the nested groups, cannot be created; every
     * nested group repeats this pattern.
     */
    private BellResources() {
    }

    /**
     * Attribute ids from R.attr: an id names an attribute and carries no value of its own, so its
     * value comes from resolving it against a theme or styled attributes.
     */
    public static final class BellAttrs {
        private BellAttrs() {
        }
        public static final int state_negative = R.attr.state_negative;
        public static final int state_positive = R.attr.state_positive;
    }

    /**
     * Color resource ids, not ARGB values: pass one to ContextCompat.getColor to get the color
     * int, since using the id itself as a color paints an unrelated value.
     */
    public static final class BellColors {
        private BellColors() {
        }
        public static final int bell_cc_cyan_1 = R.color.bell_cc_cyan_1;
        public static final int bell_green = R.color.bell_green;
        public static final int bell_red = R.color.bell_red;
        public static final int lls_white = R.color.lls_white;
        /**
         * lls_white_30 is its own R entry; nothing here derives it from lls_white, so changing one
         * resource leaves the other as it was.
         */
        public static final int lls_white_30 = R.color.lls_white_30;
    }

    /**
     * Five separate fields numbered 1 to 5 like the level labels in BellStrings; they are not an
     * array, so a caller choosing one by level number must map the number to the field itself.
     */
    public static final class BellDrawables {
        private BellDrawables() {
        }
        public static final int ic_bell_level_1 = R.drawable.ic_bell_level_1;
        public static final int ic_bell_level_2 = R.drawable.ic_bell_level_2;
        public static final int ic_bell_level_3 = R.drawable.ic_bell_level_3;
        public static final int ic_bell_level_4 = R.drawable.ic_bell_level_4;
        public static final int ic_bell_level_5 = R.drawable.ic_bell_level_5;
    }

    /**
     * String ids, resolved with Context.getString; bell_go_to_next_after_x_second_format is named
     * as a format, and the arguments a caller passes for it must match the placeholders in that
     * string resource.
     */
    public static final class BellStrings {
        private BellStrings() {
        }
        public static final int bell_go_to_next_after_x_second_format = R.string.bell_go_to_next_after_x_second_format;
        public static final int bell_level_1_label = R.string.bell_level_1_label;
        public static final int bell_level_2_label = R.string.bell_level_2_label;
        public static final int bell_level_3_label = R.string.bell_level_3_label;
        public static final int bell_level_4_label = R.string.bell_level_4_label;
        public static final int bell_level_5_label = R.string.bell_level_5_label;
        public static final int bell_listen_to_sample_record = R.string.bell_listen_to_sample_record;
        public static final int bell_mp_listening_practice_title_1 = R.string.bell_mp_listening_practice_title_1;
        public static final int bell_mp_listening_practice_title_2 = R.string.bell_mp_listening_practice_title_2;
        public static final int bell_play_error = R.string.bell_play_error;
        public static final int bell_post_quiz_result_score_after = R.string.bell_post_quiz_result_score_after;
        public static final int bell_post_quiz_result_score_before = R.string.bell_post_quiz_result_score_before;
        public static final int bell_read_guide = R.string.bell_read_guide;
        public static final int bell_reminder_notification_alert = R.string.bell_reminder_notification_alert;
        public static final int bell_reminder_notification_negative = R.string.bell_reminder_notification_negative;
        public static final int bell_reminder_notification_positive = R.string.bell_reminder_notification_positive;
        public static final int bell_syllable_error_tip = R.string.bell_syllable_error_tip;
        public static final int bell_syllable_practice_recoding_tip = R.string.bell_syllable_practice_recoding_tip;
        public static final int bell_syllable_practice_stander_tip = R.string.bell_syllable_practice_stander_tip;
        /**
         * Each name here must equal the R field it copies; a resource renamed in R stops this line
         * compiling until the field is renamed too.
         */
        public static final int vocabulary_network_error_and_reload = R.string.vocabulary_network_error_and_reload;
    }

    /**
     * A second color group: bell_cc_cyan_1, bell_green, bell_red and lls_white hold the same ids
     * as in BellColors, while lls_white_20 and transparent appear in no other group.
     */
    public static final class ColorRes {
        private ColorRes() {
        }
        public static final int bell_cc_cyan_1 = R.color.bell_cc_cyan_1;
        public static final int bell_green = R.color.bell_green;
        public static final int bell_jade = R.color.bell_jade;
        public static final int bell_red = R.color.bell_red;
        public static final int lls_white = R.color.lls_white;
        public static final int lls_white_20 = R.color.lls_white_20;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * The widest color group; bell_cc_cyan_1_10, white_alpha_10_percent, white_alpha_40_percent
     * and white_alpha_80 are separate R entries from bell_cc_cyan_1 and white, and each resolves
     * on its own.
     */
    public static final class ColorRes2 {
        private ColorRes2() {
        }
        public static final int bell_cc_cyan_1 = R.color.bell_cc_cyan_1;
        public static final int bell_cc_cyan_1_10 = R.color.bell_cc_cyan_1_10;
        public static final int bell_green = R.color.bell_green;
        public static final int bell_jade = R.color.bell_jade;
        public static final int bell_red = R.color.bell_red;
        public static final int lls_white = R.color.lls_white;
        public static final int lls_white_30 = R.color.lls_white_30;
        public static final int ol_fill_primary = R.color.ol_fill_primary;
        public static final int white = R.color.white;
        public static final int white_alpha_10_percent = R.color.white_alpha_10_percent;
        public static final int white_alpha_40_percent = R.color.white_alpha_40_percent;
        public static final int white_alpha_80 = R.color.white_alpha_80;
    }

    /**
     * Drawable ids like those in BellDrawables; they resolve through ContextCompat.getDrawable or
     * go straight to setImageResource or setBackgroundResource.
     */
    public static final class Drawables {
        private Drawables() {
        }
        public static final int bg_mp_listening_practice_idle = R.drawable.bg_mp_listening_practice_idle;
        public static final int ic_bell_face_box = R.drawable.ic_bell_face_box;
    }

    /**
     * Font resource ids; ResourcesCompat.getFont turns one into a Typeface, and from API 26
     * Resources.getFont does the same.
     */
    public static final class Font {
        private Font() {
        }
        public static final int font_family_gilroy_medium = R.font.font_family_gilroy_medium;
        public static final int ipa = R.font.ipa;
    }

    /**
     * View ids as declared in layouts; findViewById with one returns null when the hierarchy
     * searched does not hold that id, so each must be looked up in a layout that declares it.
     */
    public static final class Id {
        private Id() {
        }
        public static final int backward_btn = R.id.backward_btn;
        public static final int backward_tip = R.id.backward_tip;
        public static final int bellAIRecorder = R.id.bellAIRecorder;
        public static final int clContainer = R.id.clContainer;
        public static final int comeOn = R.id.comeOn;
        public static final int currentLevelLabel = R.id.currentLevelLabel;
        public static final int currentLevelLight = R.id.currentLevelLight;
        public static final int currentLevelMedal = R.id.currentLevelMedal;
        public static final int errorTipText = R.id.errorTipText;
        public static final int feedbackText = R.id.feedbackText;
        public static final int forward_btn = R.id.forward_btn;
        public static final int forward_tip = R.id.forward_tip;
        public static final int graspedBadge = R.id.graspedBadge;
        public static final int groupSubLevel = R.id.groupSubLevel;
        public static final int groupWeakFeedback = R.id.groupWeakFeedback;
        public static final int group_retry_layout = R.id.group_retry_layout;
        public static final int ivArrow = R.id.ivArrow;
        public static final int kpName = R.id.kpName;
        public static final int levelUpArrow = R.id.levelUpArrow;
        public static final int levelUpTipRoot = R.id.levelUpTipRoot;
        public static final int llLevelUpTip = R.id.llLevelUpTip;
        public static final int lmActionBar = R.id.lmActionBar;
        public static final int lpbProgress = R.id.lpbProgress;
        public static final int lySpeed = R.id.lySpeed;
        public static final int previousLevelLabel = R.id.previousLevelLabel;
        public static final int previousLevelMedal = R.id.previousLevelMedal;
        public static final int primaryLinkingDecoration = R.id.primaryLinkingDecoration;
        public static final int primaryText = R.id.primaryText;
        public static final int primaryTextContainer = R.id.primaryTextContainer;
        public static final int pureDownloadRootLayout = R.id.pureDownloadRootLayout;
        public static final int recorderView = R.id.recorderView;
        public static final int referenceSyllableStressView = R.id.referenceSyllableStressView;
        public static final int reminderSwitch = R.id.reminderSwitch;
        public static final int reminderSwitchContainer = R.id.reminderSwitchContainer;
        public static final int reminderTimeContainer = R.id.reminderTimeContainer;
        public static final int reminderTimeText = R.id.reminderTimeText;
        public static final int score = R.id.score;
        public static final int scoreAfter = R.id.scoreAfter;
        public static final int scoreAfterGroup = R.id.scoreAfterGroup;
        public static final int scoreCaption = R.id.scoreCaption;
        public static final int scoreProgress = R.id.scoreProgress;
        public static final int secondaryLinkingDecoration = R.id.secondaryLinkingDecoration;
        public static final int secondaryText = R.id.secondaryText;
        public static final int secondaryTextContainer = R.id.secondaryTextContainer;
        public static final int skip = R.id.skip;
        public static final int slPhonemePro = R.id.slPhonemePro;
        public static final int speedButtons = R.id.speedButtons;
        public static final int subtitle = R.id.subtitle;
        public static final int syllableIndicatorView = R.id.syllableIndicatorView;
        public static final int tertiaryText = R.id.tertiaryText;
        public static final int tipText = R.id.tipText;
        public static final int title = R.id.title;
        public static final int tvLevelUpTip = R.id.tvLevelUpTip;
        public static final int tvPhonemeProContent = R.id.tvPhonemeProContent;
        public static final int tvPhonemeProFeedback = R.id.tvPhonemeProFeedback;
        public static final int tvPhonemeProTip = R.id.tvPhonemeProTip;
        public static final int tvPreviousLabel = R.id.tvPreviousLabel;
        public static final int tvSpeed = R.id.tvSpeed;
        public static final int tvSubDivisionSubtitle = R.id.tvSubDivisionSubtitle;
        public static final int tvSubDivisionTitle = R.id.tvSubDivisionTitle;
        public static final int tvTargetLabel = R.id.tvTargetLabel;
        public static final int tvTips = R.id.tvTips;
        public static final int userSyllableStressView = R.id.userSyllableStressView;
        public static final int viewBellAIRecorder = R.id.viewBellAIRecorder;
        public static final int viewBellHalo = R.id.viewBellHalo;
        public static final int viewExpound = R.id.viewExpound;
        public static final int viewFeedBackTip = R.id.viewFeedBackTip;
        public static final int viewLearningSyllable = R.id.viewLearningSyllable;
        public static final int viewSyllableWord = R.id.viewSyllableWord;
        public static final int view_first_item = R.id.view_first_item;
        public static final int view_first_item_audio_play = R.id.view_first_item_audio_play;
        public static final int view_practice_title = R.id.view_practice_title;
        public static final int view_retry = R.id.view_retry;
        public static final int view_second_item = R.id.view_second_item;
        public static final int view_second_item_audio_play = R.id.view_second_item_audio_play;
        public static final int wordContent = R.id.wordContent;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView; together with Layout2 and layout
     * they split the module's layouts over three groups, with no layout in more than one of them.
     */
    public static final class Layout {
        private Layout() {
        }
        public static final int bell_item_feedback_question = R.layout.bell_item_feedback_question;
        public static final int dialog_video_speed = R.layout.dialog_video_speed;
        public static final int footer_bell_card = R.layout.footer_bell_card;
        public static final int fragment_bell_lossofplosion = R.layout.fragment_bell_lossofplosion;
        public static final int fragment_bell_pure_download_resources = R.layout.fragment_bell_pure_download_resources;
        public static final int fragment_linking_cv = R.layout.fragment_linking_cv;
        public static final int fragment_quiz = R.layout.fragment_quiz;
        public static final int header_bell_kp_scores = R.layout.header_bell_kp_scores;
        public static final int header_show_kp = R.layout.header_show_kp;
        public static final int item_bell_kp_score = R.layout.item_bell_kp_score;
        public static final int item_bell_post_quiz_kp_section = R.layout.item_bell_post_quiz_kp_section;
        public static final int item_bell_post_result_non_progress = R.layout.item_bell_post_result_non_progress;
        public static final int item_show_kp = R.layout.item_show_kp;
        public static final int view_item_speed_select = R.layout.view_item_speed_select;
        public static final int view_navigation_guide = R.layout.view_navigation_guide;
        public static final int widget_replay_example_voice = R.layout.widget_replay_example_voice;
    }

    /**
     * More layout ids, kept apart from Layout; the group a layout sits in does not change its id.
     */
    public static final class Layout2 {
        private Layout2() {
        }
        public static final int activity_bell_reminder_settings = R.layout.activity_bell_reminder_settings;
        public static final int dialog_bell_sub_level_up_tip = R.layout.dialog_bell_sub_level_up_tip;
        public static final int fragment_bell_intonation_in_group = R.layout.fragment_bell_intonation_in_group;
        public static final int fragment_bell_phonemepro = R.layout.fragment_bell_phonemepro;
        public static final int fragment_bell_word_card = R.layout.fragment_bell_word_card;
        public static final int fragment_consecutive_linkings = R.layout.fragment_consecutive_linkings;
        public static final int fragment_reducing_pronoun = R.layout.fragment_reducing_pronoun;
        public static final int fragment_syllable_practice = R.layout.fragment_syllable_practice;
        public static final int fragment_syllable_stress = R.layout.fragment_syllable_stress;
        public static final int view_long_pause_tip = R.layout.view_long_pause_tip;
    }

    /**
     * The four bell_sub_division_level_up_tip entries are separate strings, so a caller picks
     * among them by field.
     */
    public static final class Strings {
        private Strings() {
        }
        public static final int bell_phonemepro_tip = R.string.bell_phonemepro_tip;
        public static final int bell_sub_division_level_up_tip_first = R.string.bell_sub_division_level_up_tip_first;
        public static final int bell_sub_division_level_up_tip_max_first = R.string.bell_sub_division_level_up_tip_max_first;
        public static final int bell_sub_division_level_up_tip_max_second = R.string.bell_sub_division_level_up_tip_max_second;
        public static final int bell_sub_division_level_up_tip_second = R.string.bell_sub_division_level_up_tip_second;
    }

    /**
     * Style ids, passed where a theme id is expected, such as a Dialog constructor that takes a
     * themeResId.
     */
    public static final class Style {
        private Style() {
        }
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
        public static final int Engzo_Dialog_Full_NoBG = R.style.Engzo_Dialog_Full_NoBG;
    }

    /**
     * Styleable data for two custom views: each int[] is the attribute set passed to
     * Context.obtainStyledAttributes, and each int beside it is an index into the TypedArray that
     * call returns, so LevelProgressBar_lpb_default is read with a getter at that index from an
     * array obtained with LevelProgressBar.
     */
    public static final class Styleable {
        private Styleable() {
        }
        /**
         * Assigning an array copies its reference, so this field and R.styleable.LevelProgressBar
         * are one array; writing an element through either changes both.
         */
        public static final int[] LevelProgressBar = R.styleable.LevelProgressBar;
        public static final int LevelProgressBar_lpb_default = R.styleable.LevelProgressBar_lpb_default;
        public static final int LevelProgressBar_lpb_highlight = R.styleable.LevelProgressBar_lpb_highlight;
        public static final int LevelProgressBar_lpb_interval = R.styleable.LevelProgressBar_lpb_interval;
        public static final int LevelProgressBar_lpb_max_ring_radius = R.styleable.LevelProgressBar_lpb_max_ring_radius;
        public static final int LevelProgressBar_lpb_max_ring_width = R.styleable.LevelProgressBar_lpb_max_ring_width;
        public static final int LevelProgressBar_lpb_max_spread_x = R.styleable.LevelProgressBar_lpb_max_spread_x;
        public static final int LevelProgressBar_lpb_max_spread_y = R.styleable.LevelProgressBar_lpb_max_spread_y;
        public static final int LevelProgressBar_lpb_progress_radius = R.styleable.LevelProgressBar_lpb_progress_radius;
        public static final int[] MaxHeightFlexBoxLayout = R.styleable.MaxHeightFlexBoxLayout;
        public static final int MaxHeightFlexBoxLayout_fbl_max_height = R.styleable.MaxHeightFlexBoxLayout_fbl_max_height;
    }

    /**
     * The lowercase groups from here on follow R's own group names and sit beside the capitalised
     * groups; lls_white here is the same id as in BellColors, ColorRes and ColorRes2.
     */
    public static final class color {
        private color() {
        }
        public static final int lls_white = R.color.lls_white;
    }

    /**
     * Drawable ids; like those in BellDrawables and Drawables, they resolve through
     * ContextCompat.getDrawable.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int audio_loading_anim = R.drawable.audio_loading_anim;
        public static final int bg_default_audio_active = R.drawable.bg_default_audio_active;
        public static final int bg_default_audio_inactive = R.drawable.bg_default_audio_inactive;
        public static final int ic_play_16 = R.drawable.ic_play_16;
    }

    /**
     * More view ids; videoView and video_view are two distinct ids, so each finds only views
     * declared with that exact id.
     */
    public static final class id {
        private id() {
        }
        public static final int actionPanel = R.id.actionPanel;
        public static final int backButton = R.id.backButton;
        public static final int closeButton = R.id.closeButton;
        public static final int mask_view = R.id.mask_view;
        public static final int replayButton = R.id.replayButton;
        public static final int replay_tip_tv = R.id.replay_tip_tv;
        public static final int replay_tv = R.id.replay_tv;
        public static final int skip_video_btn = R.id.skip_video_btn;
        public static final int thanos_random_page_id_fragment_sakurajiang = R.id.thanos_random_page_id_fragment_sakurajiang;
        public static final int videoView = R.id.videoView;
        public static final int video_view = R.id.video_view;
    }

    public static final class layout {
        private layout() {
        }
        public static final int dialog_teaching_video = R.layout.dialog_teaching_video;
        public static final int fragment_teaching_video = R.layout.fragment_teaching_video;
    }

    /**
     * bell_play_error here is the same id as BellStrings.bell_play_error.
     */
    public static final class string {
        private string() {
        }
        public static final int bell_imitate_the_sample_audio = R.string.bell_imitate_the_sample_audio;
        public static final int bell_linking_cv_pronounce_tip = R.string.bell_linking_cv_pronounce_tip;
        public static final int bell_play_error = R.string.bell_play_error;
    }

    /**
     * BellDialogFull is a separate style entry from Style.Engzo_Dialog_Full, not an alias of it.
     */
    public static final class style {
        private style() {
        }
        public static final int BellDialogFull = R.style.BellDialogFull;
    }

    /**
     * Styleable data for three more views, used as in Styleable: obtainStyledAttributes with
     * NotchView, then getColor at NotchView_nv_color, reads the nv_color attribute.
     */
    public static final class styleable {
        private styleable() {
        }
        /**
         * Each index counts positions in its own array only; NotchView_nv_color must not be used
         * on an array obtained with PlayAudioView or QuizReportHeroView.
         */
        public static final int[] NotchView = R.styleable.NotchView;
        public static final int NotchView_nv_color = R.styleable.NotchView_nv_color;
        public static final int NotchView_nv_notch_height = R.styleable.NotchView_nv_notch_height;
        public static final int NotchView_nv_oval_scale_x = R.styleable.NotchView_nv_oval_scale_x;
        public static final int NotchView_nv_oval_scale_y = R.styleable.NotchView_nv_oval_scale_y;
        public static final int NotchView_nv_src = R.styleable.NotchView_nv_src;
        public static final int[] PlayAudioView = R.styleable.PlayAudioView;
        public static final int PlayAudioView_active_bg_res = R.styleable.PlayAudioView_active_bg_res;
        public static final int PlayAudioView_active_center_img_res = R.styleable.PlayAudioView_active_center_img_res;
        public static final int PlayAudioView_inactive_bg_res = R.styleable.PlayAudioView_inactive_bg_res;
        public static final int PlayAudioView_inactive_center_img_res = R.styleable.PlayAudioView_inactive_center_img_res;
        public static final int[] QuizReportHeroView = R.styleable.QuizReportHeroView;
        public static final int QuizReportHeroView_inside = R.styleable.QuizReportHeroView_inside;
        public static final int QuizReportHeroView_outside = R.styleable.QuizReportHeroView_outside;
    }
}
