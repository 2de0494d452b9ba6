package com.liulishuo.overlord.videocourse;

import com.liulishuo.lingodarwin.R;

/**
 * The video course's resources by the names that VideoCourseResources's callers use: each member is the R
 * entry of the same name.
 */
public final class VideoCourseResources {
    private VideoCourseResources() {
    }

    public static final class Layout2 {
        private Layout2() {
        }
        public static final int protrait_video_layout = R.layout.protrait_video_layout;
    }
}
