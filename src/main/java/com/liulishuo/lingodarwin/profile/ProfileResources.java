package com.liulishuo.lingodarwin.profile;

import com.liulishuo.lingodarwin.R;

/**
 * The profile part's resources by the names that ProfileResources's callers use: each member is
 * the R entry of the same name.
 */
public final class ProfileResources {
    private ProfileResources() {
    }

    public static final class ColorResources {
        private ColorResources() {
        }
        public static final int fc_sub = R.color.fc_sub;
        public static final int green = R.color.green;
    }

    public static final class DrawableResources {
        private DrawableResources() {
        }
        public static final int bg_round_gray_border = R.drawable.bg_round_gray_border;
        public static final int bg_round_green_border = R.drawable.bg_round_green_border;
        public static final int darwin_ic_bad_gray = R.drawable.darwin_ic_bad_gray;
        public static final int darwin_ic_bad_green = R.drawable.darwin_ic_bad_green;
        public static final int darwin_ic_good_gray = R.drawable.darwin_ic_good_gray;
        public static final int darwin_ic_good_green = R.drawable.darwin_ic_good_green;
    }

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
        public static final int loading_view = R.id.loading_view;
        public static final int navigation = R.id.navigation;
    }

    public static final class LayoutResources {
        private LayoutResources() {
        }
        public static final int activity_inquire = R.layout.activity_inquire;
        public static final int fragment_inquire_answering = R.layout.fragment_inquire_answering;
        public static final int fragment_inquire_asking = R.layout.fragment_inquire_asking;
    }

    public static final class ProfileR {
        private ProfileR() {
        }
        public static final int inquire_answer_headline_my_answer = R.string.inquire_answer_headline_my_answer;
        public static final int inquire_answer_headline_received_answer = R.string.inquire_answer_headline_received_answer;
        public static final int inquire_answer_empty = R.string.inquire_answer_empty;
        public static final int inquire_asking_created_time = R.string.inquire_asking_created_time;
    }
}
