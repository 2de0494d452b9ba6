/*
 * Sorts Android resource values from the app's R class into nested holder classes, each named for
 * a group and holding one resource kind. Several groups read the same R kind: colour, drawable,
 * id, layout and string are each spread over two or three classes. Two names appear in two groups
 * with the same R source, so choosing a group changes only the access path, not the value. Each
 * field copies one R field, so adding a field needs the matching R entry, and renaming or removing
 * that entry stops this file compiling. Whether callers see these fields as compile-time
 * constants, usable as switch case labels, depends on whether the R fields they copy are
 * constants.
 */
package com.liulishuo.lingodarwin.b2blive;

import com.liulishuo.lingodarwin.R;

/**
 * The b2blive part's resources by the names that AppResourceIds's callers use: each member is the R entry
 * of the same name.
 */
public final class AppResourceIds {
    /**
     * Only the nested classes hold values; the private constructor keeps the outer class from
     * being instantiated, and every nested class does the same for itself.
     */
    private AppResourceIds() {
    }

    /**
     * Colour values from R.color. Its yellow and ColorResources.yellow copy the same R field, so
     * the two are always equal.
     */
    public static final class ColorIds {
        private ColorIds() {
        }
        public static final int green = R.color.green;
        public static final int sub = R.color.sub;
        public static final int tip = R.color.tip;
        public static final int transparent = R.color.transparent;
        public static final int yellow = R.color.yellow;
    }

    /**
     * A second R.color group alongside ColorIds and the lowercase color class. Its yellow
     * duplicates ColorIds.yellow, so moving a caller between the two gives the same value.
     */
    public static final class ColorResources {
        private ColorResources() {
        }
        public static final int activity_blue = R.color.activity_blue;
        public static final int yellow = R.color.yellow;
    }

    /**
     * Drawable values from R.drawable. Every name except avatar_default carries the b2blive_
     * prefix, and each must match its R.drawable entry exactly.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }
        public static final int avatar_default = R.drawable.avatar_default;
        public static final int b2blive_darwin_icon_lock = R.drawable.b2blive_darwin_icon_lock;
        public static final int b2blive_ic_darwin_icon_cancel = R.drawable.b2blive_ic_darwin_icon_cancel;
        public static final int b2blive_ic_darwin_icon_livestream = R.drawable.b2blive_ic_darwin_icon_livestream;
        public static final int b2blive_ic_darwin_icon_livestream_disable = R.drawable.b2blive_ic_darwin_icon_livestream_disable;
        public static final int b2blive_ic_darwin_icon_play = R.drawable.b2blive_ic_darwin_icon_play;
        public static final int b2blive_ic_darwin_icon_play_disabled = R.drawable.b2blive_ic_darwin_icon_play_disabled;
        public static final int b2blive_ic_darwin_icon_reserve = R.drawable.b2blive_ic_darwin_icon_reserve;
        public static final int b2blive_stream_status_bad = R.drawable.b2blive_stream_status_bad;
        public static final int b2blive_stream_status_good = R.drawable.b2blive_stream_status_good;
        public static final int b2blive_stream_status_offline = R.drawable.b2blive_stream_status_offline;
    }

    /**
     * Two more R.drawable values kept apart from DrawableIds. Both classes read the same
     * R.drawable table, so they differ only in the group name callers write.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }
        public static final int bg_blue_10_percent_radius_4dp = R.drawable.bg_blue_10_percent_radius_4dp;
        public static final int bg_yellow_10_percent_radius_4dp = R.drawable.bg_yellow_10_percent_radius_4dp;
    }

    /**
     * View ids from R.id. avatarView here and ViewIds.avatarView copy the same R field, so the two
     * fields are equal, and a change to either group's membership leaves the other untouched.
     */
    public static final class IdResources {
        private IdResources() {
        }
        public static final int avatarView = R.id.avatarView;
        public static final int enterRoomTextView = R.id.enterRoomTextView;
        public static final int messageView = R.id.messageView;
        public static final int progressBar = R.id.progressBar;
        public static final int roleView = R.id.roleView;
        public static final int timeTextView = R.id.timeTextView;
        public static final int uploadFailureView = R.id.uploadFailureView;
        public static final int userNameView = R.id.userNameView;
    }

    /**
     * Layout values from R.layout. LayoutResources and the lowercase layout class read the same
     * table, and no layout name appears in more than one of the three.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }
        public static final int b2blive_activity_live_room = R.layout.b2blive_activity_live_room;
        public static final int b2blive_item_lesson_card = R.layout.b2blive_item_lesson_card;
    }

    /**
     * A second R.layout group whose four names all begin with b2blive_item_, kept separate from
     * LayoutIds.
     */
    public static final class LayoutResources {
        private LayoutResources() {
        }
        public static final int b2blive_item_landscape_message_talk_message = R.layout.b2blive_item_landscape_message_talk_message;
        public static final int b2blive_item_portrait_message_enter_or_exit_room = R.layout.b2blive_item_portrait_message_enter_or_exit_room;
        public static final int b2blive_item_portrait_message_talk_teacher_or_assistant = R.layout.b2blive_item_portrait_message_talk_teacher_or_assistant;
        public static final int b2blive_item_portrait_message_talk_user = R.layout.b2blive_item_portrait_message_talk_user;
    }

    /**
     * String values from R.string. Every name but cancel carries the b2blive_ prefix, and none is
     * shared with StringResources.
     */
    public static final class StringIds {
        private StringIds() {
        }
        public static final int b2blive_connectivity_cellular_continue = R.string.b2blive_connectivity_cellular_continue;
        public static final int b2blive_connectivity_cellular_dialog_description = R.string.b2blive_connectivity_cellular_dialog_description;
        public static final int b2blive_connectivity_cellular_dialog_title = R.string.b2blive_connectivity_cellular_dialog_title;
        public static final int b2blive_connectivity_cellular_exit = R.string.b2blive_connectivity_cellular_exit;
        public static final int b2blive_leave_room_cancel = R.string.b2blive_leave_room_cancel;
        public static final int b2blive_leave_room_confirm = R.string.b2blive_leave_room_confirm;
        public static final int b2blive_leave_room_confirm_dialog_description = R.string.b2blive_leave_room_confirm_dialog_description;
        public static final int b2blive_leave_room_confirm_dialog_title = R.string.b2blive_leave_room_confirm_dialog_title;
        public static final int b2blive_mute_recording = R.string.b2blive_mute_recording;
        public static final int b2blive_not_mute_recording = R.string.b2blive_not_mute_recording;
        public static final int b2blive_permission_denied_message = R.string.b2blive_permission_denied_message;
        public static final int b2blive_permission_denied_title = R.string.b2blive_permission_denied_title;
        public static final int b2blive_permission_setting = R.string.b2blive_permission_setting;
        public static final int b2blive_stream_status_coming_soon = R.string.b2blive_stream_status_coming_soon;
        public static final int b2blive_stream_status_course_ware_load_failed = R.string.b2blive_stream_status_course_ware_load_failed;
        public static final int b2blive_stream_status_disconnected = R.string.b2blive_stream_status_disconnected;
        public static final int b2blive_stream_status_end = R.string.b2blive_stream_status_end;
        public static final int b2blive_stream_status_room_init_failed = R.string.b2blive_stream_status_room_init_failed;
        public static final int b2blive_stream_status_temp_broken = R.string.b2blive_stream_status_temp_broken;
        public static final int cancel = R.string.cancel;
    }

    /**
     * A second R.string group. rest_error_default_msg is its only entry without the b2blive_
     * prefix, and like the others it must exist in R.string.
     */
    public static final class StringResources {
        private StringResources() {
        }
        public static final int b2blive_enter_room = R.string.b2blive_enter_room;
        public static final int b2blive_exit_room = R.string.b2blive_exit_room;
        public static final int b2blive_history_replay = R.string.b2blive_history_replay;
        public static final int b2blive_now_use_wifi = R.string.b2blive_now_use_wifi;
        public static final int b2blive_replay_no_support = R.string.b2blive_replay_no_support;
        public static final int b2blive_reservation_all_teacher = R.string.b2blive_reservation_all_teacher;
        public static final int b2blive_reservation_cancel_reservation_failed = R.string.b2blive_reservation_cancel_reservation_failed;
        public static final int b2blive_reservation_chinese_teacher = R.string.b2blive_reservation_chinese_teacher;
        public static final int b2blive_reservation_foreign_teacher = R.string.b2blive_reservation_foreign_teacher;
        public static final int b2blive_reservation_lock = R.string.b2blive_reservation_lock;
        public static final int b2blive_reservation_reverse_lesson = R.string.b2blive_reservation_reverse_lesson;
        public static final int b2blive_reservation_toast_unlock_by_level = R.string.b2blive_reservation_toast_unlock_by_level;
        public static final int b2blive_reservation_toast_unlock_by_session = R.string.b2blive_reservation_toast_unlock_by_session;
        public static final int b2blive_reservation_type_unknown = R.string.b2blive_reservation_type_unknown;
        public static final int b2blive_role_assistant = R.string.b2blive_role_assistant;
        public static final int b2blive_role_teacher = R.string.b2blive_role_teacher;
        public static final int b2blive_schedule_already_end = R.string.b2blive_schedule_already_end;
        public static final int b2blive_schedule_cancel_reserve = R.string.b2blive_schedule_cancel_reserve;
        public static final int b2blive_schedule_coming_soon = R.string.b2blive_schedule_coming_soon;
        public static final int b2blive_schedule_enter_streaming = R.string.b2blive_schedule_enter_streaming;
        public static final int b2blive_schedule_in_streaming = R.string.b2blive_schedule_in_streaming;
        public static final int b2blive_schedule_pending = R.string.b2blive_schedule_pending;
        public static final int b2blive_schedule_prepare = R.string.b2blive_schedule_prepare;
        public static final int b2blive_schedule_talk = R.string.b2blive_schedule_talk;
        public static final int b2blive_schedule_three_dimension_pending = R.string.b2blive_schedule_three_dimension_pending;
        public static final int rest_error_default_msg = R.string.rest_error_default_msg;
    }

    /**
     * The one styleable group. It pairs an attribute array with an index into that array, and both
     * must come from the same R.styleable declaration so the index stays in range.
     */
    public static final class StyleableResources {
        private StyleableResources() {
        }
        /**
         * Holds the same array object as R.styleable.CoronaAspectRatioFrameLayout, since assigning
         * an array copies only the reference, so its elements must stay as they are. It is the
         * attribute set passed when reading styled attributes.
         */
        public static final int[] CoronaAspectRatioFrameLayout = R.styleable.CoronaAspectRatioFrameLayout;
        /**
         * An index into the array above, to be used with the TypedArray returned when those
         * attributes are read. It is a position in that array, not a resource id.
         */
        public static final int CoronaAspectRatioFrameLayout_coronaAspectRatio = R.styleable.CoronaAspectRatioFrameLayout_coronaAspectRatio;
    }

    /**
     * View ids from R.id under the group name ViewId, separate from ViewIds and IdResources. None
     * of its fifteen fields shares a name with either of those classes.
     */
    public static final class ViewId {
        private ViewId() {
        }
        public static final int descriptionView = R.id.descriptionView;
        public static final int feedbackLayout = R.id.feedbackLayout;
        public static final int inStreamingView = R.id.inStreamingView;
        public static final int learnedImageView = R.id.learnedImageView;
        public static final int learnedTextView = R.id.learnedTextView;
        public static final int operationButton = R.id.operationButton;
        public static final int operationIconView = R.id.operationIconView;
        public static final int operationLayout = R.id.operationLayout;
        public static final int streamingAnimationView = R.id.streamingAnimationView;
        public static final int tagLayout = R.id.tagLayout;
        public static final int teacher = R.id.teacher;
        public static final int teacherTypeTagView = R.id.teacherTypeTagView;
        public static final int timeView = R.id.timeView;
        public static final int titleInChineseView = R.id.titleInChineseView;
        public static final int titleInEnglishView = R.id.titleInEnglishView;
    }

    /**
     * The largest R.id group. Only avatarView repeats a name from another group (IdResources), and
     * both copies read the same R.id field.
     */
    public static final class ViewIds {
        private ViewIds() {
        }
        public static final int avatarView = R.id.avatarView;
        public static final int courseWareDocView = R.id.courseWareDocView;
        public static final int landscapeFullscreenButton = R.id.landscapeFullscreenButton;
        public static final int landscapeMessageRecyclerView = R.id.landscapeMessageRecyclerView;
        public static final int landscapeMessageTouchView = R.id.landscapeMessageTouchView;
        public static final int landscapeMuteRecordingButton = R.id.landscapeMuteRecordingButton;
        public static final int landscapeOperationLayout = R.id.landscapeOperationLayout;
        public static final int landscapeStudentAvatarStatusLayout = R.id.landscapeStudentAvatarStatusLayout;
        public static final int landscapeTeacherAvatarStatusLayout = R.id.landscapeTeacherAvatarStatusLayout;
        public static final int messageEditText = R.id.messageEditText;
        public static final int muteRecordingButton = R.id.muteRecordingButton;
        public static final int navigationBar = R.id.navigationBar;
        public static final int newMessageTipView = R.id.newMessageTipView;
        public static final int portraitFullscreenButton = R.id.portraitFullscreenButton;
        public static final int portraitMessagesRecyclerView = R.id.portraitMessagesRecyclerView;
        public static final int portraitOperationLayout = R.id.portraitOperationLayout;
        public static final int recordVolumeView = R.id.recordVolumeView;
        public static final int root = R.id.root;
        public static final int sendButton = R.id.sendButton;
        public static final int streamLoadingView = R.id.streamLoadingView;
        public static final int streamStatusDescView = R.id.streamStatusDescView;
        public static final int streamStatusDotView = R.id.streamStatusDotView;
        public static final int streamStatusLayout = R.id.streamStatusLayout;
        public static final int studentAvatarStatusLayout = R.id.studentAvatarStatusLayout;
        public static final int studentNameView = R.id.studentNameView;
        public static final int teacherAvatarStatusLayout = R.id.teacherAvatarStatusLayout;
        public static final int teacherNameView = R.id.teacherNameView;
        public static final int videoLayout = R.id.videoLayout;
    }

    /**
     * Named in lowercase like R's own nested classes, so AppResourceIds.color.white reads like
     * R.color.white. It is still a separate group from ColorIds and ColorResources.
     */
    public static final class color {
        private color() {
        }
        public static final int white = R.color.white;
    }

    /**
     * A lowercase group holding one R.layout value. LayoutIds and LayoutResources hold the other
     * layouts, and all three read the same R.layout table.
     */
    public static final class layout {
        private layout() {
        }
        public static final int b2blive_view_day_of_week_calender = R.layout.b2blive_view_day_of_week_calender;
    }
}
