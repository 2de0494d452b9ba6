package com.liulishuo.lingodarwin.share.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent;
import com.liulishuo.lingodarwin.center.model.share.ShareActionModel;

import java.util.List;

/**
 * The share plugin's contract (SharePlugin): badge cards, report and check-in cards, and shares to
 * a channel, with the callback that hears their result.
 */
public interface ShareApi {

    enum ShareChannel {
        WECHAT_FRIEND,
        WECHAT_CIRCLE,
        QQ_FRIEND,
        QQ_ZONE,
        WEIBO,
        UNKNOWN;

        /**
         * Whether a share on {@code channel} earns the check-in prize: the channel as a WeChat check-in
         * source (toWechatCheckinSource: friend 1, circle 2) is a WeChat one.
         */
        public static boolean isPrizeEnable(int channel) {
            return channel == 1 || channel == 2;
        }
    }

    /** Where a badge card is opened from. */
    enum BadgeShareSource {
        PROFILE,
        ROAD_MAP,
        RESULT,
        UNKNOWN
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

    /** What came of a share of the app. */
    enum ShareResult {
        SUCCEEDED,
        CANCELLED,
        FAILED
    }

    interface ShareResultCallback {
        void onShareResult(ShareResult result);
    }

    /** Shares the app (a text from it) to a WeChat friend. */
    void shareApp(Activity activity, ShareResultCallback callback);

    void showBadgeDetailForResult(Fragment fragment, SharingBadgeItem item, View view, BadgeShareSource source, int requestCode);

    void showBadgeDetail(Activity activity, SharingBadgeItem item, View view, BadgeShareSource source);

    void showBadgeGallery(Activity activity, List<SharingBadgeItem> badges, int requestCode, View sharedView, BadgeShareSource source);

    /** Shows the card of the user's check-in. */
    void shareCheckin(Activity activity, ShareCallback callback);

    /** Shows the card of a milestone report, from its raw model JSON. */
    void showMilestoneReport(Activity activity, String rawModelJson);

    /** Shows the card of a weekly report, from its raw model JSON. */
    void showWeeklyReport(Activity activity, String rawModelJson);

    /** Shares a page's base64 picture as a card with the given title and page name. */
    void shareImage(Activity activity, String title, String pageName, String base64ImageData, int requestCode, PreloadCallback callback);

    /** Whether a share card is being prepared or shown. */
    void setInProgress(boolean inProgress);

    boolean isInProgress();

    /** Whether the road map may show the share bubble (the course's feature config). */
    void setShareBubbleEnabled(boolean enabled);

    /** Whether a share can go out here (the WeChat app is installed and can share). */
    boolean isShareAvailable();

    void shareVideoWork(Context context, ShareActionContent shareActionContent, ShareChannel channel, String userId, String videoWorkId, ShareCallback callback);

    /** Opens the SMS app with the message (mobile may be empty). */
    void shareSms(Context context, String mobile, String message, ShareCallback callback);

    void shareText(Activity activity, ShareChannel channel, String content, ShareCallback callback);

    void shareImageUrl(Activity activity, ShareChannel channel, String imageUrl, ShareCallback callback);

    void shareImageBase64(Activity activity, ShareChannel channel, String base64ImageData, ShareCallback callback);

    void shareMusic(Activity activity, ShareChannel channel, String musicUrl, ShareCallback callback);

    void shareWebPage(Activity activity, ShareChannel channel, String webPageUrl, String title, String content, String iconUrl, ShareCallback callback);

    void shareAction(String key, ShareActionModel shareActionModel, ShareActionContent shareActionContent, ShareChannel channel, BaseActivity activity, ShareCallback callback);

    void shareMiniProgram(Activity activity, ShareChannel channel, String miniProgramId, String path, int miniProgramType, String title, String content, String imageUrl, String webPageUrl, ShareCallback callback);
}
