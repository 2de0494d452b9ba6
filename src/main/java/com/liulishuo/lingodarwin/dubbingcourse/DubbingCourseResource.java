/*
 * Gathers the dubbing course's resource ids into nested holder classes grouped by resource kind
 * (anim, array, color, id, layout, raw, string, style), mirroring the layout of an R class. Each
 * field copies its value from the R class of com.liulishuo.lingodarwin when its nested class is
 * first loaded. Callers write DubbingCourseResource.string.dubbing_course_loading where they would
 * otherwise write the R path. Nothing here computes or changes a value, so adding a resource for
 * these callers takes an R entry and one matching line in the right holder.
 */
package com.liulishuo.lingodarwin.dubbingcourse;

import com.liulishuo.lingodarwin.R;

/**
 * The dubbing course's resources by the names that its callers use: each member is the R entry of
 * the same name.
 */
public final class DubbingCourseResource {
    /**
     * This private constructor, and the one in each nested class, keeps the holders from being
     * instantiated, so they act only as static namespaces.
     */
    private DubbingCourseResource() {
    }

    /**
     * Animation ids; a caller passes them to an animation loader exactly as it would pass the R
     * entries.
     */
    public static final class anim {
        private anim() {
        }
        public static final int effect_fade_in = R.anim.effect_fade_in;
        public static final int effect_fade_out = R.anim.effect_fade_out;
    }

    /**
     * A single string-array id; the array's items live in the resource files, not here.
     */
    public static final class array {
        private array() {
        }
        public static final int dubbing_work_composing_tip_array = R.array.dubbing_work_composing_tip_array;
    }

    /**
     * These are color resource ids, not color values, so a caller still resolves them through a
     * Context or Resources before using them.
     */
    public static final class color {
        private color() {
        }
        public static final int lls_black = R.color.lls_black;
        public static final int lls_white = R.color.lls_white;
        public static final int ol_fill_static_tertiary = R.color.ol_fill_static_tertiary;
    }

    /**
     * The view ids keep R's spelling exactly, so recyclerView and recycler_view are two separate
     * ids, and so are loading and loadingLayout; a caller must use the one its layout declares.
     */
    public static final class id {
        private id() {
        }
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int cancel_compose_image = R.id.cancel_compose_image;
        public static final int completed = R.id.completed;
        public static final int compose_btn = R.id.compose_btn;
        public static final int compose_tip_view = R.id.compose_tip_view;
        public static final int composing_layout = R.id.composing_layout;
        public static final int composing_loading_lottie = R.id.composing_loading_lottie;
        public static final int composing_lottie = R.id.composing_lottie;
        public static final int composing_tip_text = R.id.composing_tip_text;
        public static final int content_layout = R.id.content_layout;
        public static final int cover_image = R.id.cover_image;
        public static final int dialog_outside = R.id.dialog_outside;
        public static final int download_lottie = R.id.download_lottie;
        public static final int download_progress_view = R.id.download_progress_view;
        public static final int download_text_view = R.id.download_text_view;
        public static final int download_view = R.id.download_view;
        public static final int dubbing_filter_view = R.id.dubbing_filter_view;
        public static final int empty = R.id.empty;
        public static final int failed_and_retry = R.id.failed_and_retry;
        public static final int iv_back = R.id.iv_back;
        public static final int loading = R.id.loading;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int no_more = R.id.no_more;
        public static final int qq_view = R.id.qq_view;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int report_view = R.id.report_view;
        public static final int rvRankedWork = R.id.rvRankedWork;
        public static final int tvClose = R.id.tvClose;
        public static final int tv_upload = R.id.tv_upload;
        public static final int video_view = R.id.video_view;
        public static final int wechat_friends = R.id.wechat_friends;
        public static final int wechat_moments = R.id.wechat_moments;
        public static final int weibo_view = R.id.weibo_view;
    }

    /**
     * Layout ids; each can be passed to setContentView or a LayoutInflater just as the R entry
     * would be.
     */
    public static final class layout {
        private layout() {
        }
        public static final int activity_dubbing_course_download = R.layout.activity_dubbing_course_download;
        public static final int activity_dubbing_course_practice = R.layout.activity_dubbing_course_practice;
        public static final int activity_dubbing_draft_list = R.layout.activity_dubbing_draft_list;
        public static final int activity_user_work_preview = R.layout.activity_user_work_preview;
        public static final int item_video_sentence_footer = R.layout.item_video_sentence_footer;
        public static final int dialog_dubbing_share = R.layout.dialog_dubbing_share;
        public static final int dialog_dubbing_ranked_work = R.layout.dialog_dubbing_ranked_work;
        public static final int footer_dubbing_course_rank_list = R.layout.footer_dubbing_course_rank_list;
        public static final int activity_dubbing_course_list = R.layout.activity_dubbing_course_list;
        public static final int view_dubbing_list_empty = R.layout.view_dubbing_list_empty;
        public static final int view_dubbing_loading_more = R.layout.view_dubbing_loading_more;
        public static final int view_dubbing_works_loading_more = R.layout.view_dubbing_works_loading_more;
    }

    /**
     * A raw resource id; this holder gives only the id, and the file's content is read through
     * Resources when it is needed.
     */
    public static final class raw {
        private raw() {
        }
        public static final int bell_knowledge_points = R.raw.bell_knowledge_points;
    }

    /**
     * String ids; the text and any placeholders are defined in the string resources, so a caller
     * formats them with getString in the usual way.
     */
    public static final class string {
        private string() {
        }
        public static final int dubbing_course_compose = R.string.dubbing_course_compose;
        public static final int dubbing_course_compose_disable = R.string.dubbing_course_compose_disable;
        public static final int dubbing_course_compose_failed = R.string.dubbing_course_compose_failed;
        public static final int dubbing_course_compose_studied = R.string.dubbing_course_compose_studied;
        public static final int dubbing_course_compose_tip = R.string.dubbing_course_compose_tip;
        public static final int dubbing_course_download_failed = R.string.dubbing_course_download_failed;
        public static final int dubbing_course_loading = R.string.dubbing_course_loading;
        public static final int dubbing_course_loading_part = R.string.dubbing_course_loading_part;
        public static final int dubbing_course_report_tips = R.string.dubbing_course_report_tips;
        public static final int dubbing_download_download_disable = R.string.dubbing_download_download_disable;
        public static final int dubbing_download_downloading = R.string.dubbing_download_downloading;
        public static final int dubbing_download_failed = R.string.dubbing_download_failed;
        public static final int dubbing_download_permission_request = R.string.dubbing_download_permission_request;
        public static final int dubbing_download_succeed = R.string.dubbing_download_succeed;
        public static final int dubbing_draft_delete_failure_toast = R.string.dubbing_draft_delete_failure_toast;
        public static final int dubbing_draft_delete_toast = R.string.dubbing_draft_delete_toast;
        public static final int dubbing_remind_notification_content = R.string.dubbing_remind_notification_content;
        public static final int dubbing_remind_notification_title = R.string.dubbing_remind_notification_title;
    }

    /**
     * A style id, usable wherever a theme or dialog style id is expected.
     */
    public static final class style {
        private style() {
        }
        public static final int Engzo_Dialog_Full = R.style.Engzo_Dialog_Full;
    }
}
