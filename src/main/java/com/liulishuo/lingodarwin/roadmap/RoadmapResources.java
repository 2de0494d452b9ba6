/*
 * Gathers the roadmap's resource ids into final nested holder classes, one group per resource
 * kind, so callers read ids through this class rather than through R. The code is only static
 * field assignments plus private constructors, so no holder can be instantiated or subclassed.
 * Several kinds are split across more than one holder: drawables sit in Drawables,
 * RoadMapDrawables, RoadmapDrawables and drawable, and layouts in Layouts, RoadMapLayouts,
 * RoadmapLayouts and layout. Nothing shown relates these holders, so finding or adding an id means
 * checking every holder of that kind.
 */
package com.liulishuo.lingodarwin.roadmap;

import com.liulishuo.lingodarwin.R;

/**
 * The roadmap part's resources by the names that RoadmapResources's callers use: each member is the R
 * entry of the same name.
 */
public final class RoadmapResources {
    /**
     * The private constructor keeps this a static holder; each nested class repeats the pattern
     * for the same reason.
     */
    private RoadmapResources() {
    }

    /**
     * Holds R.drawable ids; these are resource ids, not Drawable objects, and must be resolved
     * through a Context or Resources before use.
     */
    public static final class Drawables {
        private Drawables() {
        }
        public static final int bg_user_ability_info = R.drawable.bg_user_ability_info;
        /**
         * The ten shatter fields run 1, 10, 2 through 9 because they are in character order, not
         * numeric order; a caller choosing one by number must name the field, e.g. 10 maps to
         * ic_pass_shatter_10, not to the second field listed.
         */
        public static final int ic_pass_shatter_1 = R.drawable.ic_pass_shatter_1;
        public static final int ic_pass_shatter_10 = R.drawable.ic_pass_shatter_10;
        public static final int ic_pass_shatter_2 = R.drawable.ic_pass_shatter_2;
        public static final int ic_pass_shatter_3 = R.drawable.ic_pass_shatter_3;
        public static final int ic_pass_shatter_4 = R.drawable.ic_pass_shatter_4;
        public static final int ic_pass_shatter_5 = R.drawable.ic_pass_shatter_5;
        public static final int ic_pass_shatter_6 = R.drawable.ic_pass_shatter_6;
        public static final int ic_pass_shatter_7 = R.drawable.ic_pass_shatter_7;
        public static final int ic_pass_shatter_8 = R.drawable.ic_pass_shatter_8;
        public static final int ic_pass_shatter_9 = R.drawable.ic_pass_shatter_9;
    }

    /**
     * Holds R.layout ids of the kind passed to LayoutInflater.inflate.
     */
    public static final class Layouts {
        private Layouts() {
        }
        public static final int item_roadmap_level = R.layout.item_roadmap_level;
        public static final int item_user_ability_info_label = R.layout.item_user_ability_info_label;
    }

    /**
     * These are R.color resource ids, not ARGB values: they must be resolved, e.g. with
     * ContextCompat.getColor, before being set as a colour, or the raw id would be drawn as a
     * colour.
     */
    public static final class RoadMapColors {
        private RoadMapColors() {
        }
        public static final int gray_light = R.color.gray_light;
        public static final int tip = R.color.tip;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
        public static final int white_alpha_50_percent = R.color.white_alpha_50_percent;
    }

    /**
     * A second holder of R.drawable ids, separate from Drawables, RoadmapDrawables and drawable.
     */
    public static final class RoadMapDrawables {
        private RoadMapDrawables() {
        }
        public static final int circle_golden_2dp = R.drawable.circle_golden_2dp;
        public static final int circle_white_2dp = R.drawable.circle_white_2dp;
        public static final int ic_daycheck = R.drawable.ic_daycheck;
        public static final int ic_white_white_alpha33_oval_5dp = R.drawable.ic_white_white_alpha33_oval_5dp;
    }

    /**
     * A second holder of R.layout ids; RoadmapLayouts below differs only in the case of the M, and
     * Java treats the two as unrelated classes.
     */
    public static final class RoadMapLayouts {
        private RoadMapLayouts() {
        }
        public static final int item_week_target_detail = R.layout.item_week_target_detail;
        public static final int view_classmate_single = R.layout.view_classmate_single;
        public static final int view_live_entrance = R.layout.view_live_entrance;
    }

    /**
     * Holds R.string ids, resolved with getString; the seven weekday fields are listed
     * alphabetically, not in week order, so a caller mapping a day index to a label must pick each
     * field by name.
     */
    public static final class RoadMapStrings {
        private RoadMapStrings() {
        }
        public static final int friday_for_short = R.string.friday_for_short;
        public static final int level_result_congratulation_achieve_highest_level = R.string.level_result_congratulation_achieve_highest_level;
        public static final int level_result_congratulation_upgrade = R.string.level_result_congratulation_upgrade;
        public static final int level_result_exceed_percent = R.string.level_result_exceed_percent;
        public static final int level_result_study_summary = R.string.level_result_study_summary;
        public static final int level_result_study_time_hours = R.string.level_result_study_time_hours;
        public static final int monday_for_short = R.string.monday_for_short;
        public static final int road_map_level_locked = R.string.road_map_level_locked;
        public static final int road_map_level_test_desc_format = R.string.road_map_level_test_desc_format;
        public static final int road_map_level_unlocked = R.string.road_map_level_unlocked;
        public static final int roadmap_classmate_single_experience = R.string.roadmap_classmate_single_experience;
        public static final int saturday_for_short = R.string.saturday_for_short;
        public static final int sunday_for_short = R.string.sunday_for_short;
        public static final int thursday_for_short = R.string.thursday_for_short;
        public static final int tuesday_for_short = R.string.tuesday_for_short;
        public static final int wednesday_for_short = R.string.wednesday_for_short;
    }

    /**
     * Holds R.id view ids for findViewById; an id only finds a view inside a tree whose layout
     * declares it, and findViewById returns null otherwise, so these ids must be looked up on the
     * matching root.
     */
    public static final class RoadMapViewIds {
        private RoadMapViewIds() {
        }
        public static final int avatar = R.id.avatar;
        public static final int avatar_iv = R.id.avatar_iv;
        public static final int average_rectangle = R.id.average_rectangle;
        /**
         * Fields are in character order, with uppercase letters sorting before the underscore,
         * which is why bottomLoadingView precedes bottom_layout.
         */
        public static final int bottomLoadingView = R.id.bottomLoadingView;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int btnSwitchToHomeLearning = R.id.btnSwitchToHomeLearning;
        public static final int btn_join_group = R.id.btn_join_group;
        public static final int day_check_iv = R.id.day_check_iv;
        public static final int day_check_tv = R.id.day_check_tv;
        public static final int desc_tv = R.id.desc_tv;
        public static final int first_avatar = R.id.first_avatar;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int gift_text = R.id.gift_text;
        public static final int group_count = R.id.group_count;
        public static final int grouping_guide = R.id.grouping_guide;
        public static final int guideline = R.id.guideline;
        public static final int imageView = R.id.imageView;
        public static final int iv_join_group = R.id.iv_join_group;
        public static final int iv_live_video = R.id.iv_live_video;
        public static final int iv_premium = R.id.iv_premium;
        public static final int level_number_iv = R.id.level_number_iv;
        public static final int live_entrance_container = R.id.live_entrance_container;
        public static final int live_entrance_view = R.id.live_entrance_view;
        public static final int live_lottie = R.id.live_lottie;
        public static final int newbie_task_floating_view = R.id.newbie_task_floating_view;
        public static final int next = R.id.next;
        public static final int performance_upload_layout = R.id.performance_upload_layout;
        public static final int performance_upload_progress = R.id.performance_upload_progress;
        public static final int performance_upload_text = R.id.performance_upload_text;
        public static final int performance_uploaded = R.id.performance_uploaded;
        public static final int reach_target_lottie_view = R.id.reach_target_lottie_view;
        public static final int red_dot = R.id.red_dot;
        public static final int road_map_bg_view = R.id.road_map_bg_view;
        public static final int road_map_switcher = R.id.road_map_switcher;
        public static final int road_map_view = R.id.road_map_view;
        public static final int scroll_view = R.id.scroll_view;
        public static final int second_avatar = R.id.second_avatar;
        public static final int space = R.id.space;
        public static final int status_iv = R.id.status_iv;
        public static final int study_duration_upload_layout = R.id.study_duration_upload_layout;
        public static final int study_duration_upload_progress = R.id.study_duration_upload_progress;
        public static final int study_duration_upload_text = R.id.study_duration_upload_text;
        public static final int study_duration_uploaded = R.id.study_duration_uploaded;
        public static final int study_status_tv = R.id.study_status_tv;
        public static final int study_time_layout = R.id.study_time_layout;
        public static final int task_badge_iv = R.id.task_badge_iv;
        /**
         * Character order also puts textView10 through textView18 before textView2.
         */
        public static final int textView10 = R.id.textView10;
        public static final int textView11 = R.id.textView11;
        public static final int textView12 = R.id.textView12;
        public static final int textView15 = R.id.textView15;
        public static final int textView16 = R.id.textView16;
        public static final int textView18 = R.id.textView18;
        public static final int textView2 = R.id.textView2;
        public static final int textView23 = R.id.textView23;
        public static final int textView3 = R.id.textView3;
        public static final int textView5 = R.id.textView5;
        public static final int textView6 = R.id.textView6;
        public static final int textView7 = R.id.textView7;
        public static final int text_banner_switcher = R.id.text_banner_switcher;
        public static final int title = R.id.title;
        public static final int tvDarwinEng = R.id.tvDarwinEng;
        public static final int tv_join_group = R.id.tv_join_group;
        public static final int unlock_level_title_tv = R.id.unlock_level_title_tv;
        public static final int user_ability_tv = R.id.user_ability_tv;
        public static final int user_rectangle = R.id.user_rectangle;
        public static final int view = R.id.view;
    }

    /**
     * Spelled with a lowercase m, so it is a different class from RoadMapDrawables; a field must
     * be looked up in the exact class that declares it.
     */
    public static final class RoadmapDrawables {
        private RoadmapDrawables() {
        }
        public static final int darwin_image_level_lock = R.drawable.darwin_image_level_lock;
        public static final int darwin_image_level_unlock = R.drawable.darwin_image_level_unlock;
    }

    /**
     * Also differs from RoadMapLayouts only by case, and is a separate class.
     */
    public static final class RoadmapLayouts {
        private RoadmapLayouts() {
        }
        public static final int popup_window_classmate = R.layout.popup_window_classmate;
    }

    /**
     * Each int[] lists the attribute ids of one styleable, and each int field with that
     * styleable's prefix is an index into it, as used with obtainStyledAttributes: for example
     * obtainStyledAttributes(attrs, RatingView) and then getInt(RatingView_max, fallback) on the
     * returned TypedArray. The final modifier fixes only the array reference, which is the same
     * array R.styleable holds, so writing an element would change it for every user.
     */
    public static final class RoadmapStyleable {
        private RoadmapStyleable() {
        }
        /**
         * The four CircleLoadingView_ indexes that follow belong to this array and are only
         * meaningful against it.
         */
        public static final int[] CircleLoadingView = R.styleable.CircleLoadingView;
        public static final int CircleLoadingView_animDuration = R.styleable.CircleLoadingView_animDuration;
        public static final int CircleLoadingView_circleCount = R.styleable.CircleLoadingView_circleCount;
        public static final int CircleLoadingView_circleRadius = R.styleable.CircleLoadingView_circleRadius;
        public static final int CircleLoadingView_circleSpacing = R.styleable.CircleLoadingView_circleSpacing;
        /**
         * CirclePercentView_percent indexes this array.
         */
        public static final int[] CirclePercentView = R.styleable.CirclePercentView;
        public static final int CirclePercentView_percent = R.styleable.CirclePercentView_percent;
        /**
         * The five RatingView_ indexes below index this array.
         */
        public static final int[] RatingView = R.styleable.RatingView;
        public static final int RatingView_emptyDrawable = R.styleable.RatingView_emptyDrawable;
        public static final int RatingView_fullDrawable = R.styleable.RatingView_fullDrawable;
        public static final int RatingView_halfDrawable = R.styleable.RatingView_halfDrawable;
        public static final int RatingView_max = R.styleable.RatingView_max;
        public static final int RatingView_rating = R.styleable.RatingView_rating;
    }

    /**
     * Lowercase like R's nested classes, so RoadmapResources.dimen.x reads like R.dimen.x; the id
     * resolves to pixels through Resources.getDimensionPixelSize or getDimension.
     */
    public static final class dimen {
        private dimen() {
        }
        public static final int roadmap_avatar_diameter = R.dimen.roadmap_avatar_diameter;
    }

    /**
     * Lowercase mirror of R.drawable; the bg_flake fields run 1 to 6 in numeric order because
     * single digits sort the same both ways.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int bg_flake1 = R.drawable.bg_flake1;
        public static final int bg_flake2 = R.drawable.bg_flake2;
        public static final int bg_flake3 = R.drawable.bg_flake3;
        public static final int bg_flake4 = R.drawable.bg_flake4;
        public static final int bg_flake5 = R.drawable.bg_flake5;
        public static final int bg_flake6 = R.drawable.bg_flake6;
        public static final int bg_white_with_17dp_radius = R.drawable.bg_white_with_17dp_radius;
        public static final int darwin_image_milstone_lock = R.drawable.darwin_image_milstone_lock;
        public static final int darwin_image_milstone_unlock = R.drawable.darwin_image_milstone_unlock;
        public static final int darwin_image_test_a = R.drawable.darwin_image_test_a;
        public static final int darwin_image_test_b = R.drawable.darwin_image_test_b;
        public static final int darwin_image_test_c = R.drawable.darwin_image_test_c;
        public static final int darwin_image_test_no_test = R.drawable.darwin_image_test_no_test;
        public static final int darwin_image_test_normal = R.drawable.darwin_image_test_normal;
        public static final int ic_default_photo_s = R.drawable.ic_default_photo_s;
    }

    /**
     * Lowercase mirror of R.layout, a fourth holder of layout ids.
     */
    public static final class layout {
        private layout() {
        }
        public static final int item_road_map_level_test = R.layout.item_road_map_level_test;
        public static final int item_road_map_level_test_normal = R.layout.item_road_map_level_test_normal;
        public static final int item_road_map_my_position = R.layout.item_road_map_my_position;
        public static final int newbie_task_floating_layout = R.layout.newbie_task_floating_layout;
        public static final int view_classmate_group = R.layout.view_classmate_group;
    }

    /**
     * Holds an R.style id, the kind taken by TextView.setTextAppearance, not a set of attribute
     * values.
     */
    public static final class style {
        private style() {
        }
        public static final int Fs_Footnote_White = R.style.Fs_Footnote_White;
    }
}
