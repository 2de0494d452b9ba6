/*
 * Collects resource ids from the app's R class into nested holders grouped by resource kind:
 * colors, strings, drawables, view ids and layouts. Each member is a static final int read from
 * the R field of the same name. Some kinds are split across two holders (Color2 and color,
 * Drawable2 and drawable, Id and id, Layout2 and layout), and their member lists differ. Where a
 * name appears in both holders of a kind, both members hold the same R entry. The class has no
 * methods and no mutable state, so nothing needs to be called in any order.
 */
package com.liulishuo.lingodarwin.corona;

import com.liulishuo.lingodarwin.R;

/**
 * The corona part's resources by the names that CoronaResources's callers use: each member is the R entry
 * of the same name.
 */
public final class CoronaResources {
    /**
     * The private, empty constructor stops the class from being instantiated. The same pattern
     * repeats in every nested holder, each of which serves only as a namespace of constants.
     */
    private CoronaResources() {
    }

    /**
     * Color resource ids. transparent also appears in the lowercase color holder below with the
     * same R.color value.
     */
    public static final class Color2 {
        private Color2() {
        }
        /**
         * Each value is a resource id, not an ARGB color. It has to be resolved through the
         * platform's color lookup before it can be drawn with.
         */
        public static final int green = R.color.green;
        public static final int sub = R.color.sub;
        public static final int tip = R.color.tip;
        public static final int transparent = R.color.transparent;
        public static final int yellow = R.color.yellow;
    }

    /**
     * String resource ids, listed in alphabetical order of name. This is the only string holder in
     * the class.
     */
    public static final class CoronaStrings {
        private CoronaStrings() {
        }
        /**
         * cancel and rest_error_default_msg are the only entries here without the corona_ prefix.
         * Each still points at the app R entry of that exact name.
         */
        public static final int cancel = R.string.cancel;
        public static final int corona_class_streaming_class = R.string.corona_class_streaming_class;
        public static final int corona_class_three_dimension_class = R.string.corona_class_three_dimension_class;
        public static final int corona_connectivity_cellular_continue = R.string.corona_connectivity_cellular_continue;
        public static final int corona_connectivity_cellular_dialog_description = R.string.corona_connectivity_cellular_dialog_description;
        public static final int corona_connectivity_cellular_dialog_title = R.string.corona_connectivity_cellular_dialog_title;
        public static final int corona_connectivity_cellular_exit = R.string.corona_connectivity_cellular_exit;
        public static final int corona_history_replay = R.string.corona_history_replay;
        public static final int corona_leave_room_cancel = R.string.corona_leave_room_cancel;
        public static final int corona_leave_room_confirm = R.string.corona_leave_room_confirm;
        public static final int corona_leave_room_confirm_dialog_description = R.string.corona_leave_room_confirm_dialog_description;
        public static final int corona_leave_room_confirm_dialog_title = R.string.corona_leave_room_confirm_dialog_title;
        public static final int corona_mute_recording = R.string.corona_mute_recording;
        public static final int corona_not_mute_recording = R.string.corona_not_mute_recording;
        public static final int corona_permission_denied_message = R.string.corona_permission_denied_message;
        public static final int corona_permission_denied_title = R.string.corona_permission_denied_title;
        public static final int corona_permission_setting = R.string.corona_permission_setting;
        public static final int corona_replay_no_replay = R.string.corona_replay_no_replay;
        public static final int corona_reservation_cancel_reservation_failed = R.string.corona_reservation_cancel_reservation_failed;
        public static final int corona_reservation_chinese_teacher = R.string.corona_reservation_chinese_teacher;
        public static final int corona_reservation_chinese_teacher_abbreviation = R.string.corona_reservation_chinese_teacher_abbreviation;
        public static final int corona_reservation_foreign_teacher = R.string.corona_reservation_foreign_teacher;
        public static final int corona_reservation_foreign_teacher_abbreviation = R.string.corona_reservation_foreign_teacher_abbreviation;
        public static final int corona_reservation_lesson_not_available = R.string.corona_reservation_lesson_not_available;
        public static final int corona_reservation_lock = R.string.corona_reservation_lock;
        public static final int corona_reservation_reserve_failed_already_reserved = R.string.corona_reservation_reserve_failed_already_reserved;
        public static final int corona_reservation_reserve_failed_schedule_full = R.string.corona_reservation_reserve_failed_schedule_full;
        public static final int corona_reservation_reserve_failed_time_frozen = R.string.corona_reservation_reserve_failed_time_frozen;
        /**
         * corona_reservation_reverse_lesson and corona_reservation_reserve_failed_* are separate
         * entries with separate ids. The name here must match R exactly, or this line will not
         * compile.
         */
        public static final int corona_reservation_reverse_lesson = R.string.corona_reservation_reverse_lesson;
        public static final int corona_reservation_toast_unlock_by_level = R.string.corona_reservation_toast_unlock_by_level;
        public static final int corona_reservation_toast_unlock_by_session = R.string.corona_reservation_toast_unlock_by_session;
        public static final int corona_schedule_already_end = R.string.corona_schedule_already_end;
        public static final int corona_schedule_cancel_reserve = R.string.corona_schedule_cancel_reserve;
        public static final int corona_schedule_coming_soon = R.string.corona_schedule_coming_soon;
        public static final int corona_schedule_enter_streaming = R.string.corona_schedule_enter_streaming;
        public static final int corona_schedule_in_streaming = R.string.corona_schedule_in_streaming;
        public static final int corona_schedule_pending = R.string.corona_schedule_pending;
        public static final int corona_schedule_prepare = R.string.corona_schedule_prepare;
        public static final int corona_schedule_talk = R.string.corona_schedule_talk;
        public static final int corona_schedule_three_dimension_pending = R.string.corona_schedule_three_dimension_pending;
        /**
         * The corona_stream_status_* strings share a name stem with three drawables in Drawable2,
         * but they are distinct R.string entries. Their ints cannot be used in place of the
         * drawable ids.
         */
        public static final int corona_stream_status_coming_soon = R.string.corona_stream_status_coming_soon;
        public static final int corona_stream_status_course_ware_load_failed = R.string.corona_stream_status_course_ware_load_failed;
        public static final int corona_stream_status_disconnected = R.string.corona_stream_status_disconnected;
        public static final int corona_stream_status_end = R.string.corona_stream_status_end;
        public static final int corona_stream_status_room_init_failed = R.string.corona_stream_status_room_init_failed;
        public static final int corona_stream_status_temp_broken = R.string.corona_stream_status_temp_broken;
        public static final int rest_error_default_msg = R.string.rest_error_default_msg;
    }

    /**
     * Drawable ids. No name here also appears in the lowercase drawable holder, so the two holders
     * together make up every drawable this class exposes.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }
        public static final int avatar_default = R.drawable.avatar_default;
        public static final int corona_darwin_icon_lock = R.drawable.corona_darwin_icon_lock;
        public static final int corona_ic_darwin_icon_cancel = R.drawable.corona_ic_darwin_icon_cancel;
        public static final int corona_ic_darwin_icon_livestream = R.drawable.corona_ic_darwin_icon_livestream;
        public static final int corona_ic_darwin_icon_livestream_disable = R.drawable.corona_ic_darwin_icon_livestream_disable;
        public static final int corona_ic_darwin_icon_play = R.drawable.corona_ic_darwin_icon_play;
        public static final int corona_ic_darwin_icon_play_disabled = R.drawable.corona_ic_darwin_icon_play_disabled;
        public static final int corona_ic_darwin_icon_reserve = R.drawable.corona_ic_darwin_icon_reserve;
        /**
         * These three drawables sit under R.drawable and have their own ids, separate from the
         * same-stem strings above. Pass each id only to a drawable lookup.
         */
        public static final int corona_stream_status_bad = R.drawable.corona_stream_status_bad;
        public static final int corona_stream_status_good = R.drawable.corona_stream_status_good;
        public static final int corona_stream_status_offline = R.drawable.corona_stream_status_offline;
    }

    /**
     * View ids, listed alphabetically. The landscape-prefixed ids are separate entries from their
     * unprefixed or portrait-prefixed counterparts, e.g. landscapeMuteRecordingButton and
     * muteRecordingButton. Code that finds a view must use the id declared in the layout that was
     * actually inflated, otherwise the lookup finds nothing.
     */
    public static final class Id {
        private Id() {
        }
        public static final int avatarView = R.id.avatarView;
        public static final int classTypeTagView = R.id.classTypeTagView;
        public static final int courseWareDocView = R.id.courseWareDocView;
        public static final int descriptionView = R.id.descriptionView;
        public static final int feedbackLayout = R.id.feedbackLayout;
        public static final int inStreamingView = R.id.inStreamingView;
        public static final int landscapeFullscreenButton = R.id.landscapeFullscreenButton;
        public static final int landscapeMessageRecyclerView = R.id.landscapeMessageRecyclerView;
        public static final int landscapeMessageTouchView = R.id.landscapeMessageTouchView;
        public static final int landscapeMuteRecordingButton = R.id.landscapeMuteRecordingButton;
        public static final int landscapeOperationLayout = R.id.landscapeOperationLayout;
        public static final int landscapeStudentAvatarStatusLayout = R.id.landscapeStudentAvatarStatusLayout;
        public static final int landscapeTeacherAvatarStatusLayout = R.id.landscapeTeacherAvatarStatusLayout;
        public static final int learnedImageView = R.id.learnedImageView;
        public static final int learnedTextView = R.id.learnedTextView;
        public static final int messageEditText = R.id.messageEditText;
        public static final int milestoneView = R.id.milestoneView;
        public static final int muteRecordingButton = R.id.muteRecordingButton;
        public static final int navigationBar = R.id.navigationBar;
        public static final int newMessageTipView = R.id.newMessageTipView;
        public static final int operationButton = R.id.operationButton;
        public static final int operationIconView = R.id.operationIconView;
        public static final int operationLayout = R.id.operationLayout;
        public static final int portraitFullscreenButton = R.id.portraitFullscreenButton;
        public static final int portraitMessagesRecyclerView = R.id.portraitMessagesRecyclerView;
        public static final int portraitOperationLayout = R.id.portraitOperationLayout;
        public static final int recordVolumeView = R.id.recordVolumeView;
        /**
         * R.id values are shared by name across the whole app, so root is the same id in any
         * layout that declares it.
         */
        public static final int root = R.id.root;
        public static final int sendButton = R.id.sendButton;
        public static final int streamLoadingView = R.id.streamLoadingView;
        public static final int streamStatusDescView = R.id.streamStatusDescView;
        public static final int streamStatusDotView = R.id.streamStatusDotView;
        public static final int streamStatusLayout = R.id.streamStatusLayout;
        public static final int streamingAnimationView = R.id.streamingAnimationView;
        public static final int studentAvatarStatusLayout = R.id.studentAvatarStatusLayout;
        public static final int studentNameView = R.id.studentNameView;
        public static final int tagLayout = R.id.tagLayout;
        public static final int teacherAvatarStatusLayout = R.id.teacherAvatarStatusLayout;
        public static final int teacherNameView = R.id.teacherNameView;
        public static final int teacherTypeTagView = R.id.teacherTypeTagView;
        public static final int timeView = R.id.timeView;
        public static final int titleInChineseView = R.id.titleInChineseView;
        public static final int titleInEnglishView = R.id.titleInEnglishView;
        public static final int tvFeedback = R.id.tvFeedback;
        public static final int videoLayout = R.id.videoLayout;
        public static final int vipView = R.id.vipView;
        public static final int whiteboardContainer = R.id.whiteboardContainer;
    }

    /**
     * Layout ids to inflate. No layout here also appears in the lowercase layout holder.
     */
    public static final class Layout2 {
        private Layout2() {
        }
        public static final int corona_activity_live_room = R.layout.corona_activity_live_room;
        public static final int corona_item_lesson_card = R.layout.corona_item_lesson_card;
    }

    /**
     * Holds only transparent, which has the same value as Color2.transparent.
     */
    public static final class color {
        private color() {
        }
        public static final int transparent = R.color.transparent;
    }

    /**
     * Two reservation-lesson background drawables, one named normal and one named disable. Neither
     * is listed in Drawable2.
     */
    public static final class drawable {
        private drawable() {
        }
        public static final int corona_bg_reservation_lesson_disable = R.drawable.corona_bg_reservation_lesson_disable;
        public static final int corona_bg_reservation_lesson_normal = R.drawable.corona_bg_reservation_lesson_normal;
    }

    /**
     * Twelve of these seventeen ids also appear in Id with the same R.id value, for example
     * classTypeTagView, tagLayout and vipView. fragmentContainer, notAvailableView, submitButton,
     * tagView and timeTextView are found only here.
     */
    public static final class id {
        private id() {
        }
        public static final int classTypeTagView = R.id.classTypeTagView;
        public static final int descriptionView = R.id.descriptionView;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int inStreamingView = R.id.inStreamingView;
        public static final int milestoneView = R.id.milestoneView;
        public static final int notAvailableView = R.id.notAvailableView;
        public static final int operationLayout = R.id.operationLayout;
        public static final int streamingAnimationView = R.id.streamingAnimationView;
        public static final int submitButton = R.id.submitButton;
        public static final int tagLayout = R.id.tagLayout;
        public static final int tagView = R.id.tagView;
        public static final int teacherTypeTagView = R.id.teacherTypeTagView;
        public static final int timeTextView = R.id.timeTextView;
        /**
         * timeView (also in Id) and timeTextView (just above) are two different ids, so they
         * cannot be swapped for each other.
         */
        public static final int timeView = R.id.timeView;
        public static final int titleInChineseView = R.id.titleInChineseView;
        public static final int titleInEnglishView = R.id.titleInEnglishView;
        public static final int vipView = R.id.vipView;
    }

    /**
     * Reservation fragment and item layouts. None of them is listed in Layout2.
     */
    public static final class layout {
        private layout() {
        }
        public static final int corona_fragment_reservation_confirmation = R.layout.corona_fragment_reservation_confirmation;
        public static final int corona_fragment_reservation_history = R.layout.corona_fragment_reservation_history;
        public static final int corona_fragment_reservation_streaming_classes = R.layout.corona_fragment_reservation_streaming_classes;
        public static final int corona_item_reservation_lesson = R.layout.corona_item_reservation_lesson;
        /**
         * The last layout entry. As with every member, adding a resource means adding its R entry
         * here by the same name.
         */
        public static final int corona_view_empty_lesson = R.layout.corona_view_empty_lesson;
    }
}
