/*
 * Maps roadmap resource ids onto nested holder classes, one per resource kind, so callers reach
 * them through ResourceIds instead of R directly. The code holds only static field assignments and
 * private constructors, so no holder is ever instantiated. View ids are split between ViewIds and
 * the lowercase id class, so a lookup must name whichever class holds the field.
 */
package com.liulishuo.lingodarwin.roadmap;

import com.liulishuo.lingodarwin.R;

/**
 * The roadmap part's resources by the names that ResourceIds's callers use: each member is the R
 * entry of the same name.
 */
public final class ResourceIds {
    /**
     * The private constructor keeps this class a static holder; the nested classes follow the same
     * pattern.
     */
    private ResourceIds() {
    }

    public static final class AnimIds {
        private AnimIds() {
        }
        public static final int cc_fragment_exit = R.anim.cc_fragment_exit;
    }

    public static final class DrawableIds {
        private DrawableIds() {
        }
        public static final int ic_speaker_white_off_m = R.drawable.ic_speaker_white_off_m;
        public static final int ic_speaker_white_up_m = R.drawable.ic_speaker_white_up_m;
    }

    public static final class LayoutIds {
        private LayoutIds() {
        }
        public static final int activity_reach_target = R.layout.activity_reach_target;
        /**
         * Unlike its neighbours, this field's name differs from its R entry: it reads
         * R.layout.roadmap_activity_video_study_guide.
         */
        public static final int activity_video_study_guide = R.layout.roadmap_activity_video_study_guide;
    }

    public static final class StringIds {
        private StringIds() {
        }
        public static final int cc_video_guide_downloading = R.string.cc_video_guide_downloading;
    }

    public static final class ViewIds {
        private ViewIds() {
        }
        public static final int content_layout = R.id.content_layout;
        public static final int downloading_layout = R.id.downloading_layout;
        public static final int mask_view = R.id.mask_view;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_tv = R.id.progress_tv;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int speaker_view = R.id.speaker_view;
        public static final int video_view = R.id.video_view;
    }

    /**
     * Lowercase like R's own nested class, so ResourceIds.id.root_layout reads the same as
     * R.id.root_layout; it holds view ids just as ViewIds does.
     */
    public static final class id {
        private id() {
        }
        public static final int root_layout = R.id.root_layout;
    }
}
