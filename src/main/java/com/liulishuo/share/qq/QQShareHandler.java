/*
 * Sends content to QQ through the Tencent SDK. share picks a Bundle builder by its shareWay code,
 * and each builder fills SDK keys and calls launchShare. launchShare stores the Bundle in
 * shareParams, then either sends it at once or registers this handler in the static instances map
 * under shareId and starts TencentResultActivity. That activity later calls sendShare and passes
 * the result to uiListener. uiListener shows a toast and reports success, error or cancel to the
 * ShareListener with code 2. The Context is held weakly, and once it is collected share does
 * nothing.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.share.ShareManager;
import com.liulishuo.share.ShareResIds;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.model.ShareHandler;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.util.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class QQShareHandler implements ShareHandler {
    /**
     * Shared with TencentResultActivity, which looks handlers up by shareId. launchShare adds
     * entries and TencentResultActivity.onActivityResult removes them.
     */
    private static HashMap<String, QQShareHandler> instances = new HashMap<>();

    /**
     * Fixed for the life of the handler, so repeated shares from one handler reuse the same key
     * and overwrite their own map entry.
     */
    private String shareId = UUID.randomUUID().toString();
    private Tencent tencent;
    /**
     * Given to shareToQQ and, through getUiListener, to Tencent.onActivityResultData, so both send
     * paths end in these callbacks. When no listener is set, only the toast appears.
     */
    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareUtil.showToast(getContext(), ShareResIds.ShareStringIds.share_success);
            if (shareListener != null) {
                shareListener.onSuccess(2);
            }
        }

        @Override
        public void onError(UiError error) {
            ShareUtil.showToast(getContext(), ShareResIds.ShareStringIds.share_failed);
            if (shareListener != null) {
                shareListener.onError(
                        2,
                        new RuntimeException(error.errorMessage)
                );
            }
        }

        @Override
        public void onCancel() {
            ShareUtil.showToast(getContext(), ShareResIds.ShareStringIds.share_cancel);
            if (shareListener != null) {
                shareListener.onCancel(2);
            }
        }
    };
    private com.tencent.connect.share.QQShare qqShare;
    private ShareListener shareListener;
    private String mAppId;
    private WeakReference<Context> mContext;
    private Bundle shareParams;

    /**
     * The app key comes from ShareManager. When it is empty, tencent and qqShare stay null, so
     * launchShare always takes the direct path and sendShare does nothing.
     */
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public QQShareHandler(Context context) {
        this.mAppId = ShareManager.getInstance().getAppKey();
        this.mContext = new WeakReference<>(context);
        if (!TextUtils.isEmpty(mAppId)) {
            this.tencent = Tencent.createInstance(mAppId, context);
            this.qqShare = new com.tencent.connect.share.QQShare(context, tencent.getQQToken());
        }
    }

    static HashMap<String, QQShareHandler> getInstances() {
        return instances;
    }

    private void shareNews(Activity activity, ShareContent shareContent, int shareWay) {
        Bundle params = new Bundle();
        params.putString("title", shareContent.getTitle());
        params.putString("targetUrl", shareContent.getURL());
        params.putString("summary", shareContent.getContent());
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            if (shareContent.getImageUrl().startsWith("http")) {
                params.putString("imageUrl", shareContent.getImageUrl());
            } else {
                params.putString("imageLocalUrl", shareContent.getImageUrl());
            }
        }
        // Way 5 gives cflag 1 and way 6 gives cflag 2. Any other way, such as the -1 from
        // shareNewsDefault, puts no cflag key.
        if (shareWay == 5) {
            params.putInt("cflag", 1);
        } else if (shareWay == 6) {
            params.putInt("cflag", 2);
        }
        launchShare(activity, params);
    }

    private void shareNewsDefault(Activity activity, ShareContent shareContent) {
        // -1 matches neither cflag branch, so the default news share carries no cflag.
        shareNews(activity, shareContent, -1);
    }

    /**
     * Same title, URL, summary and image rules as shareNews, but with req_type 2 and an audio_url
     * taken from getMusicUrl.
     */
    private void shareMusic(Activity activity, ShareContent shareContent) {
        Bundle params = new Bundle();
        params.putString("title", shareContent.getTitle());
        params.putString("targetUrl", shareContent.getURL());
        params.putString("summary", shareContent.getContent());
        params.putInt("req_type", 2);
        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            if (shareContent.getImageUrl().startsWith("http")) {
                params.putString("imageUrl", shareContent.getImageUrl());
            } else {
                params.putString("imageLocalUrl", shareContent.getImageUrl());
            }
        }
        params.putString("audio_url", shareContent.getMusicUrl());

        launchShare(activity, params);
    }

    /**
     * Unlike the news builders, the image is always put as imageLocalUrl, even when it is an http
     * URL. Way 3 gives cflag 2, way 4 gives cflag 1, and way 2 adds none.
     */
    private void shareImage(Activity activity, ShareContent shareContent, int shareWay) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareContent.getImageUrl());
        if (shareWay == 3) {
            params.putInt("cflag", 2);
        } else if (shareWay == 4) {
            params.putInt("cflag", 1);
        }
        params.putInt("req_type", 5);
        launchShare(activity, params);
    }

    private void launchShare(Activity activity, Bundle params) {
        // Must be stored before either branch, because sendShare reads shareParams, possibly later
        // from TencentResultActivity.
        this.shareParams = params;
        // When tencent is null or isSupportSSOLogin is false, the share is sent straight from the
        // caller. Otherwise the handler is registered, and TencentResultActivity sends the share
        // and receives the result.
        if (tencent == null || !tencent.isSupportSSOLogin(activity)) {
            sendShare(activity);
        } else {
            // 经由TencentResultActivity发起分享并接收回调
            instances.put(shareId, this);
            Intent intent = new Intent(activity, TencentResultActivity.class);
            intent.putExtra("key_share_id", shareId);
            activity.startActivity(intent);
        }
    }

    /**
     * Called by launchShare or by TencentResultActivity.onCreate with that activity. It sends the
     * most recently stored shareParams.
     */
    void sendShare(Activity activity) {
        if (qqShare != null) {
            qqShare.shareToQQ(activity, shareParams, uiListener);
        }
    }

    /**
     * Lets TencentResultActivity route the SDK result into the same callbacks that the direct path
     * uses.
     */
    IUiListener getUiListener() {
        return uiListener;
    }

    @Override
    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void share(ShareContent content, int shareWay) {
        // After the weakly held context is collected, no share is sent and the listener is never
        // called.
        if (getContext() == null) {
            return;
        }
        // The constructor's Context must be an Activity, because every branch casts it.
        switch (shareWay) {
            case 0: {
                //分享默认类型
                shareNewsDefault((Activity) getContext(), content);
                break;
            }
            case 1: {
                //分享音乐
                shareMusic((Activity) getContext(), content);
                break;
            }
            case 2:
            case 3:
            case 4: {
                //分享图片
                shareImage((Activity) getContext(), content, shareWay);
                break;
            }
            case 5: {
                //分享新闻（cflag为1）
                shareNews((Activity) getContext(), content, 5);
                break;
            }
            case 6: {
                //分享新闻（cflag为2）
                shareNews((Activity) getContext(), content, 6);
                break;
            }
            // Unknown codes send nothing and report nothing to the listener.
            default: {
                break;
            }
        }
    }

    private Context getContext() {
        return this.mContext.get();
    }
}
