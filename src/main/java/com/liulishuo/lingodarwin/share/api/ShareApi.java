package com.liulishuo.lingodarwin.share.api;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;

/**
 * The share plugin's contract: the channels a share goes to and the callback that hears its
 * result.
 */
public interface ShareApi {

    enum ShareChannel {
        WECHAT_FRIEND,
        WECHAT_CIRCLE,
        QQ_FRIEND,
        QQ_ZONE,
        WEIBO
    }

    interface ShareCallback {
        /** success is false when the share failed or was cancelled; error then says why, if known. */
        void onShareResult(boolean success, ShareChannel channel, Throwable error);
    }

    /** The chosen channel's app is missing or cannot share. */
    class ShareChannelException extends Exception {
        public ShareChannelException(String message) {
            super(message);
        }
    }

    /** Hears whether a prepared share (a card made from a page's picture) went out. */
    interface PreloadCallback {
        void onShareResult(boolean succeeded);
    }

    /** Shows the card of a milestone report, from its raw model JSON. */
    void showMilestoneReport(Activity activity, String rawModelJson);

    /** Shows the card of a weekly report, from its raw model JSON. */
    void showWeeklyReport(Activity activity, String rawModelJson);

    /** Shares a page's base64 picture as a card with the given title and page name. */
    void shareImage(Activity activity, String title, String pageName, String base64ImageData, int previewStyle, PreloadCallback callback);

    void shareSms(FragmentActivity activity, String title, String content, ShareCallback callback);

    void shareText(FragmentActivity activity, ShareChannel channel, String content, ShareCallback callback);

    void shareImageUrl(FragmentActivity activity, ShareChannel channel, String imageUrl, ShareCallback callback);

    void shareImageBase64(FragmentActivity activity, ShareChannel channel, String base64ImageData, ShareCallback callback);

    void shareMusic(FragmentActivity activity, ShareChannel channel, String musicUrl, ShareCallback callback);

    void shareWebPage(FragmentActivity activity, ShareChannel channel, String webPageUrl, String title, String content, String iconUrl, ShareCallback callback);

    void shareMiniProgram(FragmentActivity activity, ShareChannel channel, String miniProgramId, String path, int miniProgramType, String title, String content, String imageUrl, String webPageUrl, ShareCallback callback);
}
