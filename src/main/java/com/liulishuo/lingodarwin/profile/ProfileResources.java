/*
 * Gives the profile code's resource ids static names, grouped into nested holder classes by kind:
 * colors, drawables, view ids, layouts, strings, styles, styleable attribute tables and one
 * mipmap. Each member takes its value from a field of com.liulishuo.lingodarwin.R when its holder
 * is initialized, so a holder stops compiling if R loses the name it reads. Several kinds are
 * split over two or more holders, and two strings sit in two holders at once. A caller has to use
 * the holder that declares the name it needs. No holder can be instantiated, and all access is
 * static.
 */
package com.liulishuo.lingodarwin.profile;

import com.liulishuo.lingodarwin.R;

/**
 * The profile part's resources by the names that ProfileResources's callers use: each member is
 * the R entry of the same name.
 */
public final class ProfileResources {
    /**
     * The private constructor keeps the outer class a pure namespace, and each nested holder
     * repeats the same pattern, so nothing here is ever instantiated.
     */
    private ProfileResources() {
    }

    /**
     * This holder and ColorRes2 split the colors between them with no name in both, so check both
     * before adding a color alias to either.
     */
    public static final class ColorResources {
        private ColorResources() {
        }
        /**
         * fc_sub here and sub in ColorRes2 are different R names and therefore different color
         * ids; one cannot stand in for the other.
         */
        public static final int fc_sub = R.color.fc_sub;
        public static final int green = R.color.green;
        public static final int colorAccent = R.color.colorAccent;
    }

    /**
     * Drawables split with DrawableRes2, with no name in both; a new drawable alias goes in
     * exactly one of the two.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }
        public static final int bg_round_gray_border = R.drawable.bg_round_gray_border;
        public static final int bg_round_green_border = R.drawable.bg_round_green_border;
        /**
         * The bad and good icons each come as a gray and a green member, like the two round
         * borders above; each member is its own R id, so a change of look means choosing the other
         * member, not tinting this one.
         */
        public static final int darwin_ic_bad_gray = R.drawable.darwin_ic_bad_gray;
        public static final int darwin_ic_bad_green = R.drawable.darwin_ic_bad_green;
        public static final int darwin_ic_good_gray = R.drawable.darwin_ic_good_gray;
        public static final int darwin_ic_good_green = R.drawable.darwin_ic_good_green;
        public static final int loading_36_gif = R.drawable.loading_36_gif;
        public static final int ic_refresh_m = R.drawable.ic_refresh_m;
    }

    /**
     * Most of the view ids; the lower-case holder id holds the rest, with no name in both, so a
     * name not found here may be declared there.
     */
    public static final class IdResources {
        private IdResources() {
        }
        public static final int container = R.id.container;
        public static final int inquire_answer_feedback_bad_btn = R.id.inquire_answer_feedback_bad_btn;
        public static final int inquire_answer_feedback_good_btn = R.id.inquire_answer_feedback_good_btn;
        public static final int inquire_answering_content = R.id.inquire_answering_content;
        public static final int inquire_answering_headline = R.id.inquire_answering_headline;
        public static final int inquire_answering_input = R.id.inquire_answering_input;
        public static final int inquire_answering_submit = R.id.inquire_answering_submit;
        public static final int inquire_answering_time = R.id.inquire_answering_time;
        public static final int inquire_answering_usr_avatar = R.id.inquire_answering_usr_avatar;
        public static final int inquire_answering_usr_name = R.id.inquire_answering_usr_name;
        public static final int inquire_asking_content = R.id.inquire_asking_content;
        public static final int inquire_asking_image = R.id.inquire_asking_image;
        public static final int inquire_asking_time = R.id.inquire_asking_time;
        public static final int inquire_asking_usr_avatar = R.id.inquire_asking_usr_avatar;
        public static final int inquire_asking_usr_name = R.id.inquire_asking_usr_name;
        /**
         * loading_view, loadingView and loadingLayout are three distinct R names and so three
         * distinct ids; findViewById with one of them returns null in a layout that declares
         * another.
         */
        public static final int loading_view = R.id.loading_view;
        public static final int navigation = R.id.navigation;
        public static final int arrow = R.id.arrow;
        public static final int audio_progress = R.id.audio_progress;
        public static final int audio_total_time = R.id.audio_total_time;
        public static final int back_btn = R.id.back_btn;
        public static final int clDarwinCard = R.id.clDarwinCard;
        public static final int control_icon = R.id.control_icon;
        public static final int coverImageView = R.id.coverImageView;
        public static final int dot = R.id.dot;
        public static final int emptyView = R.id.emptyView;
        public static final int flCommercialContainer = R.id.flCommercialContainer;
        public static final int image = R.id.image;
        public static final int ivPremium = R.id.ivPremium;
        public static final int ivVip = R.id.ivVip;
        public static final int layoutTop = R.id.layoutTop;
        public static final int level_target_view = R.id.level_target_view;
        public static final int loadingView = R.id.loadingView;
        public static final int optView = R.id.optView;
        public static final int recyclerView = R.id.recyclerView;
        public static final int rightsLoadingLayout = R.id.rightsLoadingLayout;
        public static final int rightsRecyclerView = R.id.rightsRecyclerView;
        public static final int star1 = R.id.star1;
        public static final int star2 = R.id.star2;
        public static final int star3 = R.id.star3;
        public static final int subTitle = R.id.subTitle;
        public static final int submit_text = R.id.submit_text;
        public static final int title = R.id.title;
        public static final int tvCancel = R.id.tvCancel;
        public static final int tvCourseRemains = R.id.tvCourseRemains;
        public static final int tvDarwinName = R.id.tvDarwinName;
        public static final int tvDeadline = R.id.tvDeadline;
        public static final int tvDesc = R.id.tvDesc;
        public static final int tvExpiryDate = R.id.tvExpiryDate;
        public static final int tvSave = R.id.tvSave;
        public static final int tvSubTitle = R.id.tvSubTitle;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tv_teacher_info = R.id.tv_teacher_info;
        public static final int view_container = R.id.view_container;
        public static final int vipShimmer = R.id.vipShimmer;
        public static final int free_talk_footer_text = R.id.free_talk_footer_text;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int placeholder = R.id.placeholder;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int thanos_random_page_id_fragment_sakurajiang = R.id.thanos_random_page_id_fragment_sakurajiang;
    }

    /**
     * Layouts for activities, fragments, list items and custom views; the lower-case holder layout
     * holds three more, and there a member's name and its R name can differ.
     */
    public static final class LayoutResources {
        private LayoutResources() {
        }
        public static final int activity_inquire = R.layout.activity_inquire;
        public static final int activity_supreme_rights = R.layout.activity_supreme_rights;
        public static final int item_rights = R.layout.item_rights;
        public static final int activity_modify_study_target = R.layout.activity_modify_study_target;
        public static final int fragment_inquire_answering = R.layout.fragment_inquire_answering;
        public static final int fragment_inquire_asking = R.layout.fragment_inquire_asking;
        public static final int item_notify = R.layout.item_notify;
        public static final int profile_dialog_options = R.layout.profile_dialog_options;
        public static final int profile_view_forword = R.layout.profile_view_forword;
        public static final int profile_view_icon_entrance = R.layout.profile_view_icon_entrance;
        public static final int profile_view_setting_switch = R.layout.profile_view_setting_switch;
        public static final int star_view_layout = R.layout.star_view_layout;
        public static final int view_audio_progress_player = R.layout.view_audio_progress_player;
        public static final int activity_notify_center = R.layout.activity_notify_center;
        public static final int fragment_live_class = R.layout.fragment_live_class;
        public static final int view_live_class_empty = R.layout.view_live_class_empty;
        public static final int item_free_talk_card = R.layout.item_free_talk_card;
        public static final int item_free_talk_milestone = R.layout.item_free_talk_milestone;
        public static final int item_free_talk_footer = R.layout.item_free_talk_footer;
        public static final int activity_binding = R.layout.activity_binding;
    }

    /**
     * String ids despite the holder's name; StringResources, Strings and string hold more, and two
     * names here are also declared in one of those.
     */
    public static final class ProfileR {
        private ProfileR() {
        }
        public static final int inquire_answer_headline_my_answer = R.string.inquire_answer_headline_my_answer;
        public static final int inquire_answer_headline_received_answer = R.string.inquire_answer_headline_received_answer;
        public static final int inquire_answer_empty = R.string.inquire_answer_empty;
        public static final int inquire_asking_created_time = R.string.inquire_asking_created_time;
        public static final int app_name2 = R.string.app_name2;
        public static final int cancel = R.string.cancel;
        public static final int courses_remains = R.string.courses_remains;
        public static final int courses_remains_empty = R.string.courses_remains_empty;
        public static final int premium_rights_deadline = R.string.premium_rights_deadline;
        public static final int premium_rights_desc = R.string.premium_rights_desc;
        /**
         * The same R string as string.profile_expired_remain; either alias yields the same id.
         */
        public static final int profile_expired_remain = R.string.profile_expired_remain;
        public static final int profile_learning_plan = R.string.profile_learning_plan;
        public static final int profile_notify_center = R.string.profile_notify_center;
        public static final int profile_study_report = R.string.profile_study_report;
        public static final int save = R.string.save;
        public static final int login_please_download_wechat = R.string.login_please_download_wechat;
        public static final int setting_wechat_bound_dialog_content = R.string.setting_wechat_bound_dialog_content;
        public static final int login_bind_mobile_success = R.string.login_bind_mobile_success;
        public static final int setting_binding_binded = R.string.setting_binding_binded;
        public static final int setting_wechat_bound_dialog_go_for_help = R.string.setting_wechat_bound_dialog_go_for_help;
        /**
         * The same R string as Strings.settings_study_plan_description; either alias yields the
         * same id.
         */
        public static final int settings_study_plan_description = R.string.settings_study_plan_description;
        public static final int un_know_ip = R.string.un_know_ip;
        public static final int free_talk_load_more_loading = R.string.free_talk_load_more_loading;
        public static final int free_talk_load_more_fail = R.string.free_talk_load_more_fail;
        public static final int free_talk_load_more_no_more = R.string.free_talk_load_more_no_more;
        public static final int class_room_no_ended_class = R.string.class_room_no_ended_class;
        public static final int class_room_wait_push_class = R.string.class_room_wait_push_class;
    }

    /**
     * The second half of the color split described at ColorResources.
     */
    public static final class ColorRes2 {
        private ColorRes2() {
        }
        public static final int fc_dft = R.color.fc_dft;
        public static final int fs_summary_tip = R.color.fs_summary_tip;
        public static final int gray_dark = R.color.gray_dark;
        public static final int gray_light = R.color.gray_light;
        public static final int ol_ft_black = R.color.ol_ft_black;
        public static final int ol_ft_gray_dark = R.color.ol_ft_gray_dark;
        public static final int ol_ft_gray_light = R.color.ol_ft_gray_light;
        public static final int sub = R.color.sub;
        public static final int white = R.color.white;
    }

    /**
     * The second half of the drawable split described at DrawableResources.
     */
    public static final class DrawableRes2 {
        private DrawableRes2() {
        }
        public static final int darwin_icon_star_unfilled = R.drawable.darwin_icon_star_unfilled;
        public static final int ic_cc_pause_m = R.drawable.ic_cc_pause_m;
        public static final int ic_cc_play_m = R.drawable.ic_cc_play_m;
        public static final int ic_cell_arrow_right_gray = R.drawable.ic_cell_arrow_right_gray;
        public static final int icon_collected = R.drawable.icon_collected;
        public static final int image_supreme_bg = R.drawable.image_supreme_bg;
        public static final int ui_ic_arrow_right_gray = R.drawable.ui_ic_arrow_right_gray;
    }

    /**
     * View ids for the badge_* views, item_badge_cell_image, actBindingLoading, arrow_icon,
     * ivArrow and the live_class_* views. The holder shares its simple name with R's inner class
     * id, so a file that imports both this holder and R has to qualify which id it means.
     */
    public static final class id {
        private id() {
        }
        public static final int actBindingLoading = R.id.actBindingLoading;
        public static final int arrow_icon = R.id.arrow_icon;
        public static final int badge_detail_desc = R.id.badge_detail_desc;
        public static final int badge_detail_divider = R.id.badge_detail_divider;
        public static final int badge_detail_image = R.id.badge_detail_image;
        public static final int badge_detail_name = R.id.badge_detail_name;
        public static final int badge_detail_navigation_bar = R.id.badge_detail_navigation_bar;
        public static final int badge_detail_rule_desc = R.id.badge_detail_rule_desc;
        public static final int badge_detail_time = R.id.badge_detail_time;
        public static final int badge_list_loading_layout = R.id.badge_list_loading_layout;
        public static final int badge_list_navigation_bar = R.id.badge_list_navigation_bar;
        public static final int badge_list_recycler_view = R.id.badge_list_recycler_view;
        public static final int item_badge_cell_image = R.id.item_badge_cell_image;
        public static final int ivArrow = R.id.ivArrow;
        public static final int live_class_status = R.id.live_class_status;
        public static final int live_class_time = R.id.live_class_time;
        public static final int live_class_title = R.id.live_class_title;
    }

    /**
     * Shares its simple name with R's inner class layout, so code that imports both must qualify
     * each use.
     */
    public static final class layout {
        private layout() {
        }
        public static final int activity_badge_detail = R.layout.activity_badge_detail;
        /** badge/'s list screen; R's activity_badge_list is achievement/'s fragment host. */
        public static final int activity_badge_list = R.layout.badge_activity_badge_list;
        public static final int item_live_class = R.layout.item_live_class;
    }

    /**
     * A holder with a single string, separate from ProfileR and string, so profile_user_id is
     * reached only through StringResources.
     */
    public static final class StringResources {
        private StringResources() {
        }
        public static final int profile_user_id = R.string.profile_user_id;
    }

    /**
     * Two strings; settings_study_plan_description is also in ProfileR with the same value.
     */
    public static final class Strings {
        private Strings() {
        }
        public static final int settings_study_plan_description = R.string.settings_study_plan_description;
        public static final int settings_title = R.string.settings_title;
    }

    /**
     * Shares its simple name with R's inner class string; profile_expired_remain is also in
     * ProfileR, while the _days and _hours variants are separate R strings found only here.
     */
    public static final class string {
        private string() {
        }
        public static final int badge_create_at = R.string.badge_create_at;
        public static final int class_room_discussing_class = R.string.class_room_discussing_class;
        public static final int class_room_new_class = R.string.class_room_new_class;
        public static final int class_room_pending_class = R.string.class_room_pending_class;
        public static final int class_room_playing_class = R.string.class_room_playing_class;
        public static final int class_room_upcoming_class = R.string.class_room_upcoming_class;
        public static final int invite_friends_for_gift = R.string.invite_friends_for_gift;
        public static final int profile_bell_package_reorder = R.string.profile_bell_package_reorder;
        public static final int profile_buy_course = R.string.profile_buy_course;
        public static final int profile_expired = R.string.profile_expired;
        public static final int profile_expired_remain = R.string.profile_expired_remain;
        public static final int profile_expired_remain_days = R.string.profile_expired_remain_days;
        public static final int profile_expired_remain_hours = R.string.profile_expired_remain_hours;
        public static final int profile_not_bought = R.string.profile_not_bought;
        public static final int profile_package_reorder = R.string.profile_package_reorder;
        public static final int profile_prolong_course = R.string.profile_prolong_course;
        public static final int setting_binding_click_to_bind = R.string.setting_binding_click_to_bind;
        public static final int setting_binding_entry = R.string.setting_binding_entry;
    }

    /**
     * Style resource ids, usable wherever a style or theme id is expected.
     */
    public static final class StyleResources {
        private StyleResources() {
        }
        public static final int Engzo_Dialog_Full_Slide_Bottom = R.style.Engzo_Dialog_Full_Slide_Bottom;
        public static final int OL_Fs_GilroyMedium_Title4 = R.style.OL_Fs_GilroyMedium_Title4;
        public static final int OL_Fs_SystemRegular_Body2_Black = R.style.OL_Fs_SystemRegular_Body2_Black;
    }

    /**
     * The int[] members are attribute sets from R.styleable to pass to obtainStyledAttributes;
     * each following int is the index of one attribute in the TypedArray that call returns. An
     * index is only meaningful in a TypedArray built from its own set, so ForwardView_fv_name
     * reads a ForwardView array, never a StarView one.
     */
    public static final class StyleableResources {
        private StyleableResources() {
        }
        /**
         * The field refers to R's own array object, not a copy, so writing into it would change
         * R.styleable.ForwardView for every user.
         */
        public static final int[] ForwardView = R.styleable.ForwardView;
        public static final int ForwardView_fv_enable = R.styleable.ForwardView_fv_enable;
        public static final int ForwardView_fv_icon = R.styleable.ForwardView_fv_icon;
        public static final int ForwardView_fv_name = R.styleable.ForwardView_fv_name;
        public static final int ForwardView_fv_name_text_style = R.styleable.ForwardView_fv_name_text_style;
        public static final int ForwardView_fv_show_arrow = R.styleable.ForwardView_fv_show_arrow;
        public static final int ForwardView_fv_show_red_dot = R.styleable.ForwardView_fv_show_red_dot;
        public static final int ForwardView_fv_show_summary_pre = R.styleable.ForwardView_fv_show_summary_pre;
        public static final int ForwardView_fv_summary = R.styleable.ForwardView_fv_summary;
        public static final int ForwardView_fv_summary_color = R.styleable.ForwardView_fv_summary_color;
        public static final int ForwardView_fv_summary_pre = R.styleable.ForwardView_fv_summary_pre;
        public static final int ForwardView_fv_summary_pre_color = R.styleable.ForwardView_fv_summary_pre_color;
        public static final int ForwardView_fv_summary_text_style = R.styleable.ForwardView_fv_summary_text_style;
        /**
         * IconEntranceView's three iev_ indexes below are valid only in a TypedArray built from
         * this set.
         */
        public static final int[] IconEntranceView = R.styleable.IconEntranceView;
        public static final int IconEntranceView_iev_icon = R.styleable.IconEntranceView_iev_icon;
        public static final int IconEntranceView_iev_name = R.styleable.IconEntranceView_iev_name;
        public static final int IconEntranceView_iev_show_red_dot = R.styleable.IconEntranceView_iev_show_red_dot;
        /**
         * SettingSwitchView's ssv_ indexes pair with this set in the same way.
         */
        public static final int[] SettingSwitchView = R.styleable.SettingSwitchView;
        public static final int SettingSwitchView_ssv_checked = R.styleable.SettingSwitchView_ssv_checked;
        public static final int SettingSwitchView_ssv_desc = R.styleable.SettingSwitchView_ssv_desc;
        public static final int SettingSwitchView_ssv_name = R.styleable.SettingSwitchView_ssv_name;
        /**
         * StarView's two indexes pair with this set.
         */
        public static final int[] StarView = R.styleable.StarView;
        public static final int StarView_current_star = R.styleable.StarView_current_star;
        public static final int StarView_empty_star = R.styleable.StarView_empty_star;
    }

    /**
     * Shares its simple name with R's inner class mipmap; its one member is the launcher icon.
     */
    public static final class mipmap {
        private mipmap() {
        }
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }
}
