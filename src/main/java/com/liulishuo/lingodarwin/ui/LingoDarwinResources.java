/*
 * Gives callers of the ui package a single entry point for the app's resources: nested holder
 * classes hold static final int ids, and the styleable holder also holds int[] attribute arrays,
 * each read from R when the holder is first used. No field computes, combines or checks anything.
 * Several holders repeat an id under differing class names, so a caller may reach one resource
 * through more than one path. Every holder has a private constructor and is only a namespace of
 * constants.
 */
package com.liulishuo.lingodarwin.ui;

import com.liulishuo.lingodarwin.R;

/**
 * The app's resources by the names that LingoDarwinResources's callers use: each member is the R
 * entry of the same name.
 */
public final class LingoDarwinResources {
    /**
     * Only the nested holders carry data, so the private constructor stops anyone from creating an
     * instance; each nested holder repeats this rule with its own private constructor.
     */
    private LingoDarwinResources() {
    }

    /**
     * Holds a single colour id; gray_middle is also in Color2 and in the lower-case color holder,
     * and all three give the same int because each is read from R.color.gray_middle.
     */
    public static final class Color {
        private Color() {
        }
        public static final int gray_middle = R.color.gray_middle;
    }

    /**
     * Holds six colour ids; transparent and gray_middle also appear in the lower-case color holder
     * with equal values.
     */
    public static final class Color2 {
        private Color2() {
        }
        /**
         * A colour id is not a colour: resolve it through Resources or ContextCompat.getColor
         * before passing it to anything that expects an ARGB int.
         */
        public static final int gray_middle = R.color.gray_middle;
        public static final int green = R.color.green;
        public static final int ol_fill_black = R.color.ol_fill_black;
        public static final int ol_fill_primary = R.color.ol_fill_primary;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * Holds dimension ids; the int is the resource id, and the pixel size comes only from
     * Resources.getDimension or getDimensionPixelSize at run time.
     */
    public static final class Dimen {
        private Dimen() {
        }
        public static final int BigTextSize = R.dimen.BigTextSize;
        public static final int HintTextSize = R.dimen.HintTextSize;
        public static final int emoji_panel_vertical_interval = R.dimen.emoji_panel_vertical_interval;
        /**
         * These are three separate dimension ids; nothing here ties them together, so a caller
         * that uses all three must look up each one.
         */
        public static final int review_list_divider_session = R.dimen.review_list_divider_session;
        public static final int review_list_divider_session_left = R.dimen.review_list_divider_session_left;
        public static final int review_list_divider_session_right = R.dimen.review_list_divider_session_right;
    }

    /**
     * Holds two drawable ids; the lower-case drawable holder and Drawable2 hold other ids, so a
     * drawable is looked up by the holder that lists it.
     */
    public static final class Drawable {
        private Drawable() {
        }
        public static final int darwin_ic_cell_arrow_down_dark = R.drawable.darwin_ic_cell_arrow_down_dark;
        public static final int darwin_ic_cell_arrow_up_dark = R.drawable.darwin_ic_cell_arrow_up_dark;
    }

    public static final class Drawable2 {
        private Drawable2() {
        }
        /**
         * Holds six drawable ids, each one passed to setImageResource or ContextCompat.getDrawable
         * by the caller.
         */
        public static final int badge_red_dot = R.drawable.badge_red_dot;
        public static final int emoji_del_icon = R.drawable.emoji_del_icon;
        public static final int ic_explode = R.drawable.ic_explode;
        public static final int ic_navigation_back_dark = R.drawable.ic_navigation_back_dark;
        public static final int ic_navigation_back_light = R.drawable.ic_navigation_back_light;
        public static final int ic_navigation_close_light = R.drawable.ic_navigation_close_light;
    }

    /**
     * View ids; findViewById with one of these finds a view only in a hierarchy whose layout
     * declares that id, and returns null otherwise.
     */
    public static final class IdRes {
        private IdRes() {
        }
        public static final int drop_down_icon = R.id.drop_down_icon;
        public static final int drop_down_selector = R.id.drop_down_selector;
        public static final int recyclerView = R.id.recyclerView;
    }

    /**
     * Holds twenty-nine view ids, the largest id holder here; the lower-case id holder and IdRes
     * hold others.
     */
    public static final class IdRes2 {
        private IdRes2() {
        }
        public static final int cancel = R.id.cancel;
        public static final int content_tv = R.id.content_tv;
        public static final int desc_view = R.id.desc_view;
        public static final int divider = R.id.divider;
        /**
         * dot_0 to dot_3 are four independent ints, so code that picks a dot by number needs its
         * own array or switch from the index to the field.
         */
        public static final int dot_0 = R.id.dot_0;
        public static final int dot_1 = R.id.dot_1;
        public static final int dot_2 = R.id.dot_2;
        public static final int dot_3 = R.id.dot_3;
        public static final int emoji_iv = R.id.emoji_iv;
        public static final int emoji_page_rv = R.id.emoji_page_rv;
        /**
         * The end_ ids and the start_ ids form matching sets of four: actions, main_icon_action,
         * sub_icon_action and text_action.
         */
        public static final int end_actions = R.id.end_actions;
        public static final int end_main_icon_action = R.id.end_main_icon_action;
        public static final int end_sub_icon_action = R.id.end_sub_icon_action;
        public static final int end_text_action = R.id.end_text_action;
        public static final int guide_view = R.id.guide_view;
        public static final int negative_tv = R.id.negative_tv;
        public static final int panel_vp = R.id.panel_vp;
        public static final int positive_tv = R.id.positive_tv;
        public static final int start_actions = R.id.start_actions;
        public static final int start_main_icon_action = R.id.start_main_icon_action;
        public static final int start_sub_icon_action = R.id.start_sub_icon_action;
        public static final int start_text_action = R.id.start_text_action;
        public static final int text = R.id.text;
        public static final int timePicker = R.id.timePicker;
        public static final int time_save_btn = R.id.time_save_btn;
        public static final int title = R.id.title;
        public static final int title_tv = R.id.title_tv;
        public static final int tvTriangleDown = R.id.tvTriangleDown;
        public static final int tvTriangleUp = R.id.tvTriangleUp;
    }

    /**
     * Layout ids, passed to LayoutInflater.inflate or setContentView by the caller.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }
        public static final int ui_layout_drop_down_select_view = R.layout.ui_layout_drop_down_select_view;
    }

    /**
     * Holds twelve layout ids; navigation_bar_white_back_action also appears in the lower-case
     * layout holder with an equal value.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int dialog_alert_dialog = R.layout.dialog_alert_dialog;
        public static final int dialog_guide = R.layout.dialog_guide;
        public static final int dialog_reminder = R.layout.dialog_reminder;
        public static final int item_emoji = R.layout.item_emoji;
        public static final int navigation_bar = R.layout.navigation_bar;
        public static final int navigation_bar_transparent_back_action = R.layout.navigation_bar_transparent_back_action;
        public static final int navigation_bar_transparent_close_action = R.layout.navigation_bar_transparent_close_action;
        public static final int navigation_bar_white_back_action = R.layout.navigation_bar_white_back_action;
        public static final int pop_view = R.layout.pop_view;
        public static final int view_emoji_page = R.layout.view_emoji_page;
        public static final int view_emoji_panel = R.layout.view_emoji_panel;
        public static final int view_number_count_down = R.layout.view_number_count_down;
    }

    /**
     * Style ids, used where a theme or style resource id is expected, such as a dialog's theme
     * argument.
     */
    public static final class StyleRes2 {
        private StyleRes2() {
        }
        public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
        public static final int Engzo_Dialog_Full_Slide_Bottom = R.style.Engzo_Dialog_Full_Slide_Bottom;
        public static final int fs_meta_tip = R.style.fs_meta_tip;
    }

    /**
     * Java names are case-sensitive, so this holder is a separate class from Color; it holds three
     * colour ids, two of them shared with Color2.
     */
    public static final class color {
        private color() {
        }
        public static final int gray_middle = R.color.gray_middle;
        public static final int transparent = R.color.transparent;
        public static final int yellow = R.color.yellow;
    }

    /**
     * Holds three drawable ids; the numbers 1 to 3 exist only in their names, so a caller that
     * steps through them keeps its own ordered list.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int ic_icon_action_volume_white_1_64 = R.drawable.ic_icon_action_volume_white_1_64;
        public static final int ic_icon_action_volume_white_2_64 = R.drawable.ic_icon_action_volume_white_2_64;
        public static final int ic_icon_action_volume_white_3_64 = R.drawable.ic_icon_action_volume_white_3_64;
    }

    /**
     * A font resource id, loaded with ResourcesCompat.getFont or Resources.getFont before use as a
     * Typeface.
     */
    public static final class font {
        private font() {
        }
        public static final int icon_font = R.font.icon_font;
    }

    /**
     * Holds four view ids, none of them repeated in IdRes or IdRes2.
     */
    public static final class id {
        private id() {
        }
        public static final int noTouchableConstraintLayout = R.id.noTouchableConstraintLayout;
        public static final int noTouchableFrameLayout = R.id.noTouchableFrameLayout;
        public static final int submit_btn = R.id.submit_btn;
        public static final int tagScrollIn = R.id.tagScrollIn;
    }

    public static final class layout {
        private layout() {
        }
        /**
         * navigation_bar_white_back_action has the same value as LayoutRes2's field of that name,
         * so either path inflates the same layout.
         */
        public static final int bottom_submit_view_layout = R.layout.bottom_submit_view_layout;
        public static final int navigation_bar_white_back_action = R.layout.navigation_bar_white_back_action;
    }

    public static final class string {
        private string() {
        }
        /**
         * A string id; getString or setText(int) turns it into text.
         */
        public static final int exercise_submit = R.string.exercise_submit;
    }

    /**
     * Follows the Android styleable convention: each int[] field lists a view's attribute ids for
     * obtainStyledAttributes, and each int field named after it with a suffix is a position in the
     * TypedArray that this returns, not an attribute id.
     */
    public static final class styleable {
        private styleable() {
        }
        /**
         * BottomSubmitView exposes one index here, so a TypedArray read with this array uses
         * BottomSubmitView_btn_text as its only slot from this holder.
         */
        public static final int[] BottomSubmitView = R.styleable.BottomSubmitView;
        public static final int BottomSubmitView_btn_text = R.styleable.BottomSubmitView_btn_text;
        /**
         * CircleProgressView exposes two indices, backgroundColor and progressColor, both usually
         * read with getColor and a default.
         */
        public static final int[] CircleProgressView = R.styleable.CircleProgressView;
        public static final int CircleProgressView_backgroundColor = R.styleable.CircleProgressView_backgroundColor;
        public static final int CircleProgressView_progressColor = R.styleable.CircleProgressView_progressColor;
        /**
         * CustomFontTextView exposes two indices, forceNormalModels and typeface.
         */
        public static final int[] CustomFontTextView = R.styleable.CustomFontTextView;
        public static final int CustomFontTextView_forceNormalModels = R.styleable.CustomFontTextView_forceNormalModels;
        public static final int CustomFontTextView_typeface = R.styleable.CustomFontTextView_typeface;
        public static final int[] ForegroundImageView = R.styleable.ForegroundImageView;
        public static final int ForegroundImageView_fiv_foreground = R.styleable.ForegroundImageView_fiv_foreground;
        /**
         * IconFontView exposes five indices; the two icon characters, normal and selected, are
         * separate attributes.
         */
        public static final int[] IconFontView = R.styleable.IconFontView;
        public static final int IconFontView_iconColor = R.styleable.IconFontView_iconColor;
        public static final int IconFontView_iconFontAssetPath = R.styleable.IconFontView_iconFontAssetPath;
        public static final int IconFontView_iconSize = R.styleable.IconFontView_iconSize;
        public static final int IconFontView_normalIconCharacter = R.styleable.IconFontView_normalIconCharacter;
        public static final int IconFontView_selectIconCharacter = R.styleable.IconFontView_selectIconCharacter;
        /**
         * Example: a TypedArray obtained with NavigationBar answers
         * getString(NavigationBar_navTitle) with the XML value, or null when the layout leaves it
         * out; the array should be recycled once all six indices are read.
         */
        public static final int[] NavigationBar = R.styleable.NavigationBar;
        public static final int NavigationBar_dividerColor = R.styleable.NavigationBar_dividerColor;
        public static final int NavigationBar_endMainIcon = R.styleable.NavigationBar_endMainIcon;
        public static final int NavigationBar_endText = R.styleable.NavigationBar_endText;
        public static final int NavigationBar_navTitle = R.styleable.NavigationBar_navTitle;
        public static final int NavigationBar_navTitleColor = R.styleable.NavigationBar_navTitleColor;
        public static final int NavigationBar_startMainIcon = R.styleable.NavigationBar_startMainIcon;
        /**
         * OptionsView exposes five indices, from ov_child to ov_gap_v.
         */
        public static final int[] OptionsView = R.styleable.OptionsView;
        public static final int OptionsView_ov_child = R.styleable.OptionsView_ov_child;
        public static final int OptionsView_ov_columns = R.styleable.OptionsView_ov_columns;
        public static final int OptionsView_ov_debug_count = R.styleable.OptionsView_ov_debug_count;
        public static final int OptionsView_ov_gap_h = R.styleable.OptionsView_ov_gap_h;
        public static final int OptionsView_ov_gap_v = R.styleable.OptionsView_ov_gap_v;
        /**
         * PieProgressView exposes four indices: two colours, a progress value and a rotation.
         */
        public static final int[] PieProgressView = R.styleable.PieProgressView;
        public static final int PieProgressView_ppv_bg_color = R.styleable.PieProgressView_ppv_bg_color;
        public static final int PieProgressView_ppv_fg_color = R.styleable.PieProgressView_ppv_fg_color;
        public static final int PieProgressView_ppv_progress = R.styleable.PieProgressView_ppv_progress;
        public static final int PieProgressView_ppv_rotate = R.styleable.PieProgressView_ppv_rotate;
        /**
         * PopMessageLayout exposes five indices for its arrow, background, orientation and radius.
         */
        public static final int[] PopMessageLayout = R.styleable.PopMessageLayout;
        public static final int PopMessageLayout_pml_arrow_depth = R.styleable.PopMessageLayout_pml_arrow_depth;
        public static final int PopMessageLayout_pml_arrow_width = R.styleable.PopMessageLayout_pml_arrow_width;
        public static final int PopMessageLayout_pml_bg_color = R.styleable.PopMessageLayout_pml_bg_color;
        public static final int PopMessageLayout_pml_orientation = R.styleable.PopMessageLayout_pml_orientation;
        public static final int PopMessageLayout_pml_radius = R.styleable.PopMessageLayout_pml_radius;
        public static final int[] PrettyCircleAudioPlayer = R.styleable.PrettyCircleAudioPlayer;
        public static final int PrettyCircleAudioPlayer_pcap_animation_drawable = R.styleable.PrettyCircleAudioPlayer_pcap_animation_drawable;
        public static final int PrettyCircleAudioPlayer_pcap_player_color = R.styleable.PrettyCircleAudioPlayer_pcap_player_color;
        /**
         * RecordRippleView exposes five indices; min_radius and max_radius are separate
         * attributes, each read on its own.
         */
        public static final int[] RecordRippleView = R.styleable.RecordRippleView;
        public static final int RecordRippleView_max_radius = R.styleable.RecordRippleView_max_radius;
        public static final int RecordRippleView_min_radius = R.styleable.RecordRippleView_min_radius;
        public static final int RecordRippleView_ripple_color = R.styleable.RecordRippleView_ripple_color;
        public static final int RecordRippleView_strokeWidth = R.styleable.RecordRippleView_strokeWidth;
        public static final int RecordRippleView_style = R.styleable.RecordRippleView_style;
        /**
         * RectProgressBar exposes six indices; current_size and max_size are separate attributes.
         */
        public static final int[] RectProgressBar = R.styleable.RectProgressBar;
        public static final int RectProgressBar_back_ground_color = R.styleable.RectProgressBar_back_ground_color;
        public static final int RectProgressBar_current_size = R.styleable.RectProgressBar_current_size;
        public static final int RectProgressBar_fill_color = R.styleable.RectProgressBar_fill_color;
        public static final int RectProgressBar_max_size = R.styleable.RectProgressBar_max_size;
        public static final int RectProgressBar_progress_margin = R.styleable.RectProgressBar_progress_margin;
        public static final int RectProgressBar_radius = R.styleable.RectProgressBar_radius;
        /**
         * RedDotImageView exposes seven indices, dot_need_show among them, typically read with
         * getBoolean and a default.
         */
        public static final int[] RedDotImageView = R.styleable.RedDotImageView;
        public static final int RedDotImageView_dot_borderColor = R.styleable.RedDotImageView_dot_borderColor;
        public static final int RedDotImageView_dot_borderWidth = R.styleable.RedDotImageView_dot_borderWidth;
        public static final int RedDotImageView_dot_color = R.styleable.RedDotImageView_dot_color;
        public static final int RedDotImageView_dot_need_show = R.styleable.RedDotImageView_dot_need_show;
        public static final int RedDotImageView_dot_radius = R.styleable.RedDotImageView_dot_radius;
        public static final int RedDotImageView_dot_xOffset = R.styleable.RedDotImageView_dot_xOffset;
        public static final int RedDotImageView_dot_yOffset = R.styleable.RedDotImageView_dot_yOffset;
        /**
         * RippleView exposes nine indices with the rb_ prefix; RoundProgressBar_rb_defaultvalue
         * shares the prefix but indexes RoundProgressBar's array, not this one.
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
        /**
         * RoundImage exposes nine indices: a shared rv_radius plus one for each corner, each read
         * separately.
         */
        public static final int[] RoundImage = R.styleable.RoundImage;
        public static final int RoundImage_rv_border_color = R.styleable.RoundImage_rv_border_color;
        public static final int RoundImage_rv_border_width = R.styleable.RoundImage_rv_border_width;
        public static final int RoundImage_rv_circle = R.styleable.RoundImage_rv_circle;
        public static final int RoundImage_rv_foreground = R.styleable.RoundImage_rv_foreground;
        /**
         * With getDimension(RoundImage_rv_radius, 0f), an attribute the XML leaves out yields the
         * default 0f instead of a value from R.
         */
        public static final int RoundImage_rv_radius = R.styleable.RoundImage_rv_radius;
        public static final int RoundImage_rv_radius_bottom_left = R.styleable.RoundImage_rv_radius_bottom_left;
        public static final int RoundImage_rv_radius_bottom_right = R.styleable.RoundImage_rv_radius_bottom_right;
        public static final int RoundImage_rv_radius_top_left = R.styleable.RoundImage_rv_radius_top_left;
        public static final int RoundImage_rv_radius_top_right = R.styleable.RoundImage_rv_radius_top_right;
        /**
         * RoundProgressBar exposes eight indices; an index is only meaningful in a TypedArray
         * obtained with this same array.
         */
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
        public static final int RoundProgressBar_bottom_color = R.styleable.RoundProgressBar_bottom_color;
        public static final int RoundProgressBar_fill = R.styleable.RoundProgressBar_fill;
        public static final int RoundProgressBar_inside_interval = R.styleable.RoundProgressBar_inside_interval;
        public static final int RoundProgressBar_max = R.styleable.RoundProgressBar_max;
        public static final int RoundProgressBar_paint_color = R.styleable.RoundProgressBar_paint_color;
        public static final int RoundProgressBar_paint_width = R.styleable.RoundProgressBar_paint_width;
        public static final int RoundProgressBar_rb_defaultvalue = R.styleable.RoundProgressBar_rb_defaultvalue;
        public static final int RoundProgressBar_show_bottom = R.styleable.RoundProgressBar_show_bottom;
        /**
         * SegmentProgressBar exposes ten indices, the most of any view here, including progress,
         * progress_max and segment_count.
         */
        public static final int[] SegmentProgressBar = R.styleable.SegmentProgressBar;
        public static final int SegmentProgressBar_spb_border_background_color = R.styleable.SegmentProgressBar_spb_border_background_color;
        public static final int SegmentProgressBar_spb_border_foreground_color = R.styleable.SegmentProgressBar_spb_border_foreground_color;
        public static final int SegmentProgressBar_spb_border_width = R.styleable.SegmentProgressBar_spb_border_width;
        public static final int SegmentProgressBar_spb_progress = R.styleable.SegmentProgressBar_spb_progress;
        public static final int SegmentProgressBar_spb_progress_anim_duration = R.styleable.SegmentProgressBar_spb_progress_anim_duration;
        public static final int SegmentProgressBar_spb_progress_max = R.styleable.SegmentProgressBar_spb_progress_max;
        public static final int SegmentProgressBar_spb_rotation = R.styleable.SegmentProgressBar_spb_rotation;
        public static final int SegmentProgressBar_spb_segment_color = R.styleable.SegmentProgressBar_spb_segment_color;
        public static final int SegmentProgressBar_spb_segment_count = R.styleable.SegmentProgressBar_spb_segment_count;
        public static final int SegmentProgressBar_spb_segment_width = R.styleable.SegmentProgressBar_spb_segment_width;
        /**
         * StretchImageView and SwitchColorView each expose a single index.
         */
        public static final int[] StretchImageView = R.styleable.StretchImageView;
        public static final int StretchImageView_stretch_ratio = R.styleable.StretchImageView_stretch_ratio;
        public static final int[] SwitchColorView = R.styleable.SwitchColorView;
        public static final int SwitchColorView_scv_src = R.styleable.SwitchColorView_scv_src;
    }

}
