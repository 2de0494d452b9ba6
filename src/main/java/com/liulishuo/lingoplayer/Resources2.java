/*
 * Groups fixed int constants and int arrays under four nested classes so that other code can use
 * names instead of literals. Every static final int here is a compile-time constant, so code
 * compiled against it keeps its own copy of each value and must be recompiled if a number changes.
 * The Styleable arrays, by contrast, are read at run time.
 */
package com.liulishuo.lingoplayer;

public final class Resources2 {
    /**
     * Values are literals, not derived from one another; the exo_ entries lie between 2131362977
     * and 2131362999 and are not listed in numeric order.
     */
    public static final class Id {
        public static final int none = 2131364422;
        public static final int exo_buffering = 2131362978;
        public static final int exo_content_frame = 2131362979;
        public static final int exo_overlay = 2131362987;
        public static final int exo_controller_placeholder = 2131362981;
        public static final int exo_duration = 2131362982;
        public static final int exo_error_message = 2131362983;
        public static final int exo_ffwd = 2131362984;
        public static final int exo_full = 2131362985;
        public static final int exo_next = 2131362986;
        public static final int exo_pause = 2131362988;
        public static final int exo_play = 2131362989;
        public static final int exo_position = 2131362990;
        public static final int exo_prev = 2131362991;
        public static final int exo_progress = 2131362992;
        public static final int exo_replay = 2131362994;
        public static final int exo_rew = 2131362995;
        public static final int exo_shutter = 2131362997;
        public static final int exo_stop = 2131362998;
        public static final int exo_subtitles = 2131362999;
        public static final int exo_artwork = 2131362977;
        public static final int fill = 2131363070;
        public static final int fit = 2131363095;
        public static final int fixed_height = 2131363102;
        public static final int fixed_width = 2131363103;
        public static final int surface_view = 2131365709;
        public static final int texture_view = 2131365841;
        public static final int zoom = 2131366997;
    }

    public static final class Layout2 {
        public static final int view_audio_player_control = 2131559723;
        public static final int view_lingo_video = 2131559824;
        public static final int view_playback_control = 2131559873;
    }

    public static final class Drawable2 {
        public static final int ic_buffering = 2131232606;
        public static final int ic_video_full = 2131233075;
        public static final int ic_video_full_exit = 2131233076;
        public static final int ic_video_pause = 2131233078;
        public static final int ic_video_play = 2131233079;
        public static final int ic_video_replay = 2131233080;
    }

    /**
     * Each int[] lists its values in ascending order, and each Owner_name constant after it gives
     * that name's position in the array. The two must change together, because inserting an
     * element shifts the index of everything after it.
     */
    public static final class Styleable {
        /**
         * This and AudioPlayerView are one-element arrays, so their only index is 0.
         */
        public static final int[] AspectRatioFrameLayout = new int[]{2130969660};
        public static final int AspectRatioFrameLayout_resize_mode = 0;

        public static final int[] AudioPlayerView = new int[]{2130968953};
        public static final int AudioPlayerView_controller_layout_id = 0;

        /**
         * Thirteen entries, matched by indices 0 to 12 below.
         */
        public static final int[] DefaultTimeBar = new int[]{2130968613, 2130968614, 2130968672, 2130968717, 2130969569,
                2130969570, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130970067, 2130970091};
        public static final int DefaultTimeBar_ad_marker_color = 0;
        public static final int DefaultTimeBar_ad_marker_width = 1;
        public static final int DefaultTimeBar_bar_height = 2;
        public static final int DefaultTimeBar_buffered_color = 3;
        public static final int DefaultTimeBar_played_ad_marker_color = 4;
        public static final int DefaultTimeBar_played_color = 5;
        public static final int DefaultTimeBar_scrubber_color = 6;
        public static final int DefaultTimeBar_scrubber_disabled_size = 7;
        public static final int DefaultTimeBar_scrubber_dragged_size = 8;
        public static final int DefaultTimeBar_scrubber_drawable = 9;
        public static final int DefaultTimeBar_scrubber_enabled_size = 10;
        public static final int DefaultTimeBar_touch_target_height = 11;
        public static final int DefaultTimeBar_unplayed_color = 12;

        /**
         * Also thirteen entries, and several values recur elsewhere: index 1 equals
         * AudioPlayerView[0] and PlaybackControlView[0], index 6 equals AspectRatioFrameLayout[0],
         * and indices 3, 7 and 9 equal PlaybackControlView[1], [2] and [3]. A shared value must be
         * looked up with each array's own index constant.
         */
        public static final int[] LingoVideoView = new int[]{2130968639, 2130968953, 2130968989, 2130969096, 2130969180,
                2130969571, 2130969660, 2130969662, 2130969778, 2130969780, 2130969938, 2130970095, 2130970096};
        public static final int LingoVideoView_aspectRatio = 0;
        public static final int LingoVideoView_controller_layout_id = 1;
        public static final int LingoVideoView_default_artwork = 2;
        public static final int LingoVideoView_fastforward_increment = 3;
        public static final int LingoVideoView_hide_on_touch = 4;
        public static final int LingoVideoView_player_layout_id = 5;
        public static final int LingoVideoView_resize_mode = 6;
        public static final int LingoVideoView_rewind_increment = 7;
        public static final int LingoVideoView_show_buffering = 8;
        public static final int LingoVideoView_show_timeout = 9;
        public static final int LingoVideoView_surface_type = 10;
        public static final int LingoVideoView_use_artwork = 11;
        public static final int LingoVideoView_use_controller = 12;

        /**
         * Five entries, indices 0 to 4; support_fullscreen at index 4 is the only value here that
         * does not also appear in LingoVideoView.
         */
        public static final int[] PlaybackControlView = new int[]{2130968953, 2130969096, 2130969662, 2130969780,
                2130969937};
        public static final int PlaybackControlView_controller_layout_id = 0;
        public static final int PlaybackControlView_fastforward_increment = 1;
        public static final int PlaybackControlView_rewind_increment = 2;
        public static final int PlaybackControlView_show_timeout = 3;
        public static final int PlaybackControlView_support_fullscreen = 4;
    }
}
