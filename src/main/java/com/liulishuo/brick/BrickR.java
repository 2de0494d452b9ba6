/*
 * Holds Android string resource IDs as int constants, grouped in a nested class named after the
 * resource type, as a generated R class is. Callers pass these values to resource lookups such as
 * getString, so each one must equal the ID in the packaged resource table.
 */
package com.liulishuo.brick;

public final class BrickR {
    /**
     * Referenced as BrickR.string.name, so the lowercase class name is part of how callers use it.
     */
    public static final class string {
        /**
         * All IDs share the same upper bits 0x7f12 and are not consecutive, for example 0x7f120008
         * is followed by 0x7f120013, so each value must be copied exactly and cannot be computed
         * from its neighbour.
         */
        public static final int abc_action_bar_home_description = 0x7f120001;
        public static final int abc_action_bar_up_description = 0x7f120002;
        public static final int abc_action_menu_overflow_description = 0x7f120003;
        public static final int abc_action_mode_done = 0x7f120004;
        public static final int abc_activity_chooser_view_see_all = 0x7f120005;
        public static final int abc_activitychooserview_choose_application = 0x7f120006;
        public static final int abc_capital_off = 0x7f120007;
        public static final int abc_capital_on = 0x7f120008;
        public static final int abc_search_hint = 0x7f120013;
        public static final int abc_searchview_description_clear = 0x7f120014;
        public static final int abc_searchview_description_query = 0x7f120015;
        public static final int abc_searchview_description_search = 0x7f120016;
        public static final int abc_searchview_description_submit = 0x7f120017;
        public static final int abc_searchview_description_voice = 0x7f120018;
        public static final int abc_shareactionprovider_share_with = 0x7f120019;
        public static final int abc_shareactionprovider_share_with_application = 0x7f12001a;
        public static final int abc_toolbar_collapse_description = 0x7f12001b;
        public static final int app_name = 0x7f12005a;
        /**
         * The brick_ entries cover the photo picker's texts, such as the album, camera and
         * storage-error messages.
         */
        public static final int brick_no_camera_hint = 0x7f120251;
        public static final int brick_photo_from_album = 0x7f120252;
        public static final int brick_photo_from_camera = 0x7f120253;
        public static final int brick_photo_pick = 0x7f120254;
        public static final int brick_photo_sd_error = 0x7f120255;
        /**
         * Unit labels for relative time text, from just now through minute, hour and day.
         */
        public static final int brick_time_day = 0x7f120256;
        public static final int brick_time_hour = 0x7f120257;
        public static final int brick_time_just_now = 0x7f120258;
        public static final int brick_time_minute = 0x7f120259;
        public static final int search_menu_title = 0x7f120ea7;
        public static final int status_bar_notification_info_overflow = 0x7f120fea;
    }
}
