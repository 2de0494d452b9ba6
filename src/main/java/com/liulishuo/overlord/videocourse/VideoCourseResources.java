/*
 * Groups the app's R resource ids by kind into nested holder classes, so the video course code
 * reaches layouts, view ids, a string, drawables and a color through VideoCourseResources rather
 * than R. Every member is a static final int read from R; nothing here holds state or runs logic.
 */
package com.liulishuo.overlord.videocourse;

import com.liulishuo.lingodarwin.R;

/**
 * The video course's resources by the names that VideoCourseResources's callers use: each member is the R
 * entry of the same name.
 */
public final class VideoCourseResources {
    /**
     * The outer class and every nested class have private constructors, so none of them is
     * instantiated; only their static fields are read.
     */
    private VideoCourseResources() {
    }

    public static final class Layout2 {
        private Layout2() {
        }
        public static final int protrait_video_layout = R.layout.protrait_video_layout;
        public static final int fragment_video_course_select = R.layout.fragment_video_course_select;
        public static final int video_course_mct_text = R.layout.video_course_mct_text;
        public static final int multi_choice_item = R.layout.multi_choice_item;
    }

    public static final class Layout {
        private Layout() {
        }
        public static final int fragment_video_course_record = R.layout.fragment_video_course_record;
    }

    /**
     * Every entry must exist in com.liulishuo.lingodarwin.R. Removing or renaming an id there
     * stops this class from compiling, which points to the entry that still refers to it.
     */
    public static final class Id {
        private Id() {
        }
        public static final int question_title = R.id.question_title;
        public static final int select_content = R.id.select_content;
        public static final int question_sub = R.id.question_sub;
        public static final int rcvRecorder = R.id.rcvRecorder;
        public static final int source_audio = R.id.source_audio;
        public static final int user_audio = R.id.user_audio;
        public static final int record_tips = R.id.record_tips;
        public static final int lingo_stop = R.id.lingo_stop;
        public static final int llExpand = R.id.llExpand;
        public static final int stop_tips = R.id.stop_tips;
    }

    public static final class Strings {
        private Strings() {
        }
        public static final int video_course_click_record = R.string.video_course_click_record;
    }

    /**
     * Callers reach these holders by the names Drawable2 and Color2, so renaming a holder means
     * changing every caller.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }
        public static final int bg_multi_choice_right = R.drawable.bg_multi_choice_right;
        public static final int bg_multi_choice_error = R.drawable.bg_multi_choice_error;
        public static final int bg_multi_choice_correct = R.drawable.bg_multi_choice_correct;
        public static final int bg_multi_choice_normal = R.drawable.bg_multi_choice_normal;
    }

    public static final class Color2 {
        private Color2() {
        }
        public static final int ol_font_static_green = R.color.ol_font_static_green;
    }
}
