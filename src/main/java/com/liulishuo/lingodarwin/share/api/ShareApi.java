package com.liulishuo.lingodarwin.share.api;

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
}
