/*
 * Gives the app's resource ids as int constants grouped into nested holder classes, each field
 * read from one R entry. The groups do not follow R's own kinds one to one: several hold R.id
 * entries, one holds animations, and the lowercase groups mirror R's nested class names. Every
 * holder has a private constructor and only static fields, so none is ever instantiated and
 * callers read the fields through the class name alone.
 */
package com.liulishuo.lingodarwin.center;

import com.liulishuo.lingodarwin.R;

/**
 * The app's resources by the names that ResourceIds's callers use: each member is the R
 * entry of the same name.
 */
public final class ResourceIds {
    /**
     * The private constructor keeps the outer class from being instantiated; it only serves as a
     * namespace for the holders below.
     */
    private ResourceIds() {
    }

    /**
     * Holds a single color entry whose value is the same int as R.color.transparent, so it can be
     * passed anywhere a color resource id is expected.
     */
    public static final class ColorIds {
        private ColorIds() {
        }
        public static final int transparent = R.color.transparent;
    }

    /**
     * Separate from ColorIds by group name only; its value comes from the same R.color table.
     */
    public static final class ColorResources {
        private ColorResources() {
        }
        public static final int text_virtual_teacher_choice = R.color.text_virtual_teacher_choice;
    }

    /**
     * Despite the group name these are animation resources from R.anim, the kind passed to
     * Activity.overridePendingTransition or a fragment transaction's setCustomAnimations.
     */
    public static final class CommonIds {
        private CommonIds() {
        }
        public static final int in_from_left = R.anim.in_from_left;
        public static final int in_from_right = R.anim.in_from_right;
        public static final int out_from_left = R.anim.out_from_left;
        public static final int out_from_right = R.anim.out_from_right;
    }

    /**
     * Drawable resource ids; Context.getDrawable or an image view's setImageResource turns one
     * into the drawable itself.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }
        public static final int default_photo_wight = R.drawable.default_photo_wight;
        public static final int ic_video_full = R.drawable.ic_video_full;
        public static final int ic_video_full_exit = R.drawable.ic_video_full_exit;
        public static final int ic_video_pause = R.drawable.ic_video_pause;
        public static final int ic_video_play = R.drawable.ic_video_play;
        public static final int ic_video_replay = R.drawable.ic_video_replay;
        public static final int video_thumb = R.drawable.video_thumb;
        public static final int virtual_teacher_default_avatar = R.drawable.virtual_teacher_default_avatar;
    }

    /**
     * Another R.drawable group, distinct from DrawableIds by name only.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }
        public static final int btn_virtual_teacher_choice = R.drawable.btn_virtual_teacher_choice;
    }

    public static final class ExerciseDrawableIds {
        private ExerciseDrawableIds() {
        }
        public static final int darwin_mcp_tv_bg = R.drawable.darwin_mcp_tv_bg;
    }

    /**
     * Layout resource for LayoutInflater.inflate; the views it declares are looked up through the
     * view ids below.
     */
    public static final class ExerciseLayoutIds {
        private ExerciseLayoutIds() {
        }
        public static final int mcp_layout = R.layout.mcp_layout;
    }

    /**
     * View ids from R.id; findViewById on a view inflated from a layout that declares one returns
     * that view, and null when the layout does not declare it.
     */
    public static final class ExerciseViewIds {
        private ExerciseViewIds() {
        }
        public static final int image = R.id.image;
        public static final int right_iv = R.id.right_iv;
        public static final int stub_content_iv = R.id.stub_content_iv;
        public static final int stub_content_tv = R.id.stub_content_tv;
        public static final int textView = R.id.textView;
    }

    /**
     * Also R.id entries; an id has the same value whichever group it is read from, so groups can
     * be mixed when looking views up.
     */
    public static final class IdIds {
        private IdIds() {
        }
        public static final int photo_view = R.id.photo_view;
        public static final int position_view = R.id.position_view;
        public static final int progress_bar = R.id.progress_bar;
        public static final int viewPager = R.id.viewPager;
    }

    /**
     * Shares virtual_teacher_choice_container and virtual_teacher_content with ViewIds; both pairs
     * are read from the same R.id fields, so they hold equal values and either pair finds the same
     * view.
     */
    public static final class Ids {
        private Ids() {
        }
        public static final int lingo_start = R.id.lingo_start;
        public static final int lingo_stop = R.id.lingo_stop;
        public static final int notice = R.id.notice;
        public static final int place_hold_root = R.id.place_hold_root;
        public static final int virtual_teacher_arrow = R.id.virtual_teacher_arrow;
        public static final int virtual_teacher_card = R.id.virtual_teacher_card;
        public static final int virtual_teacher_card_button = R.id.virtual_teacher_card_button;
        public static final int virtual_teacher_card_image = R.id.virtual_teacher_card_image;
        public static final int virtual_teacher_card_subtitle = R.id.virtual_teacher_card_subtitle;
        public static final int virtual_teacher_card_text = R.id.virtual_teacher_card_text;
        public static final int virtual_teacher_choice_container = R.id.virtual_teacher_choice_container;
        public static final int virtual_teacher_content = R.id.virtual_teacher_content;
    }

    /**
     * Layout resources for inflation; view_loading_state also appears in the lowercase layout
     * group, and both fields hold R.layout.view_loading_state.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }
        public static final int activity_image_detail = R.layout.activity_image_detail;
        public static final int activity_image_gallery = R.layout.activity_image_gallery;
        public static final int media_controller = R.layout.media_controller;
        public static final int place_hold_empty_layout = R.layout.place_hold_empty_layout;
        public static final int place_hold_loading_layout = R.layout.place_hold_loading_layout;
        public static final int place_hold_network_error_layout = R.layout.place_hold_network_error_layout;
        public static final int view_loading_state = R.layout.view_loading_state;
        public static final int view_record_control = R.layout.view_record_control;
        public static final int virtual_teacher_card_view = R.layout.virtual_teacher_card_view;
        public static final int virtual_teacher_choice_view = R.layout.virtual_teacher_choice_view;
        public static final int virtual_teacher_dislike_feedback_layout = R.layout.virtual_teacher_dislike_feedback_layout;
        public static final int virtual_teacher_text_view = R.layout.virtual_teacher_text_view;
    }

    /**
     * These are resource ids, not text: Context.getString(id) resolves one in the current locale,
     * and getString(id, args) fills in a string that takes format arguments.
     */
    public static final class StringIds {
        private StringIds() {
        }
        public static final int common_load_blank = R.string.common_load_blank;
        public static final int network_disable = R.string.network_disable;
        public static final int not_install_wx = R.string.not_install_wx;
        public static final int private_policy = R.string.private_policy;
        public static final int rest_error_cert_msg = R.string.rest_error_cert_msg;
        public static final int rest_error_default_msg = R.string.rest_error_default_msg;
        public static final int rest_error_net_msg = R.string.rest_error_net_msg;
        public static final int rest_error_socket_msg = R.string.rest_error_socket_msg;
        public static final int save = R.string.save;
        public static final int save_success_format = R.string.save_success_format;
        public static final int service_agreement = R.string.service_agreement;
        public static final int time_before_day = R.string.time_before_day;
        public static final int time_before_yesterday = R.string.time_before_yesterday;
        public static final int time_hours_ago = R.string.time_hours_ago;
        public static final int time_minutes_ago = R.string.time_minutes_ago;
        public static final int time_seconds_ago = R.string.time_seconds_ago;
        public static final int time_yesterday_ago = R.string.time_yesterday_ago;
        public static final int virtual_teacher_default_title = R.string.virtual_teacher_default_title;
        public static final int wechat_client_is_not_installed_correctly = R.string.wechat_client_is_not_installed_correctly;
    }

    /**
     * A single R.style entry, the kind passed to setTextAppearance or as a view constructor's
     * defStyleRes.
     */
    public static final class StyleIds {
        private StyleIds() {
        }
        public static final int LinkTextColorStyle = R.style.LinkTextColorStyle;
    }

    public static final class Styleable {
        private Styleable() {
        }
        /**
         * Holds the same array object as R.styleable.PlaybackControlView, not a copy, since Java
         * assigns array references; writing into it would change the array R exposes. It is the
         * attribute set handed to obtainStyledAttributes.
         */
        public static final int[] PlaybackControlView = R.styleable.PlaybackControlView;
        /**
         * An index into the RecordControlView attribute array, not a resource id; it reads
         * controller_layout_id from the TypedArray that obtainStyledAttributes returns for that
         * array, which this class does not hold.
         */
        public static final int RecordControlView_controller_layout_id = R.styleable.RecordControlView_controller_layout_id;
    }

    /**
     * View ids for the video controls and the virtual teacher views; the last three share their
     * values with the fields of the same names in Ids.
     */
    public static final class ViewIds {
        private ViewIds() {
        }
        public static final int back_btn = R.id.back_btn;
        public static final int dislike_btn = R.id.dislike_btn;
        public static final int rotate_btn = R.id.rotate_btn;
        public static final int sub_title_view = R.id.sub_title_view;
        public static final int submit_btn = R.id.submit_btn;
        public static final int title_view = R.id.title_view;
        public static final int video_cur_time = R.id.video_cur_time;
        public static final int video_playback = R.id.video_playback;
        public static final int video_progress = R.id.video_progress;
        public static final int video_total_time = R.id.video_total_time;
        public static final int virtual_teacher_avatar = R.id.virtual_teacher_avatar;
        public static final int virtual_teacher_choice_container = R.id.virtual_teacher_choice_container;
        public static final int virtual_teacher_content = R.id.virtual_teacher_content;
        public static final int virtual_teacher_title = R.id.virtual_teacher_title;
    }

    /**
     * Lowercase group names match R's own nested classes, so ResourceIds.color.ol_ft_black reads
     * like R.color.ol_ft_black.
     */
    public static final class color {
        private color() {
        }
        public static final int ol_ft_black = R.color.ol_ft_black;
        public static final int ol_ft_blue = R.color.ol_ft_blue;
        public static final int ol_ft_gray_white = R.color.ol_ft_gray_white;
        public static final int ol_ft_incorrect = R.color.ol_ft_incorrect;
        public static final int ol_ft_primary = R.color.ol_ft_primary;
        public static final int ol_ft_yellow = R.color.ol_ft_yellow;
    }

    /**
     * Dimension resources; Resources.getDimensionPixelSize(id) turns one into whole pixels for the
     * current screen density.
     */
    public static final class dimen {
        private dimen() {
        }
        public static final int max_panel_height = R.dimen.max_panel_height;
        public static final int min_panel_height = R.dimen.min_panel_height;
    }

    public static final class id {
        private id() {
        }
        public static final int guide_close_btn = R.id.guide_close_btn;
        public static final int guide_view = R.id.guide_view;
    }

    /**
     * view_loading_state here equals LayoutIds.view_loading_state, since both read the same
     * R.layout field.
     */
    public static final class layout {
        private layout() {
        }
        public static final int dialog_guide_view = R.layout.dialog_guide_view;
        public static final int view_loading_state = R.layout.view_loading_state;
    }

}
