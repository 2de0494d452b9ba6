package com.liulishuo.share.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.model.ShareHandler;
import com.liulishuo.share.util.ImageUtil;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.share.util.ShareHostFragment;
import com.liulishuo.share.util.ShareListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a ShareContent to WeChat through the given API: to a chat (flag 0) or to the moments
 * timeline (flag 1). The kind of message follows the content: a mini program when it names one,
 * music when it has a music URL, a web page when it has a URL, a picture when it has only an
 * image, text otherwise. WeChat's answer comes back through WechatHandlerActivity and
 * ShareCallbackManager, reported with the flag as the channel.
 */
public class WechatShare implements ShareHandler, ShareListener {

    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;

    /** WeChat refuses thumbnails above 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;
    /** WeChat refuses picture data above 10 MB. */
    private static final int IMAGE_MAX_BYTES = 10 * 1024 * 1024;
    private static final int IMAGE_BOUND = 1920;

    private Context context;
    private final IWXAPI api;
    private ShareListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WechatShare(Context context, IWXAPI api) {
        this.context = context;
        this.api = api;
        // Released with the screen that shares, so the context is not kept past it.
        ShareHostFragment.attachWechat(context, this);
    }

    @Override
    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void share(final ShareContent content, final int flag) {
        if (api == null || content == null) {
            if (listener != null) {
                listener.onError(flag, new IllegalStateException(api == null ? "no wechat api" : "no content"));
            }
            return;
        }
        if (TextUtils.isEmpty(content.getImageUrl())) {
            send(buildMessage(content, null), flag);
            return;
        }
        // The picture may have to come over the network: read it off the main thread and send
        // from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WXMediaMessage message = buildMessage(content, content.getImageUrl());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        send(message, flag);
                    }
                });
            }
        }, "WechatShare").start();
    }

    /**
     * Afterwards results are no longer forwarded.
     */
    public void release() {
        context = null;
        listener = null;
    }

    @Override
    public void onSuccess(int channel) {
        if (listener != null) {
            listener.onSuccess(channel);
        }
    }

    @Override
    public void onCancel(int channel) {
        if (listener != null) {
            listener.onCancel(channel);
        }
    }

    @Override
    public void onError(int channel, Exception exception) {
        if (listener != null) {
            listener.onError(channel, exception);
        }
    }

    private void send(WXMediaMessage message, int flag) {
        if (context == null) {
            return;
        }
        // Registered only with a listener set, so setShareListener comes first; the answer is
        // forwarded through this object, which release() silences.
        if (listener != null) {
            ShareCallbackManager.register(context, this, flag);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = flag == SCENE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    static WXMediaMessage buildMessage(ShareContent content, String imagePath) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = content.getTitle();
        message.description = content.getContent();
        if (!TextUtils.isEmpty(content.getMiniProgramId())) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.userName = content.getMiniProgramId();
            miniProgram.path = content.getMiniProgramPath();
            miniProgram.webpageUrl = content.getURL();
            // ShareContentMiniProgram's TYPE_RELEASE, TYPE_TEST, TYPE_PREVIEW (0 to 2) are WeChat's values.
            miniProgram.miniprogramType = content.getMiniProgramType();
            message.mediaObject = miniProgram;
            message.thumbData = thumb(imagePath);
        } else if (!TextUtils.isEmpty(content.getMusicUrl())) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = content.getURL();
            music.musicDataUrl = content.getMusicUrl();
            message.mediaObject = music;
            message.thumbData = thumb(imagePath);
        } else if (!TextUtils.isEmpty(content.getURL())) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.getURL();
            message.mediaObject = webpage;
            message.thumbData = thumb(imagePath);
        } else if (!TextUtils.isEmpty(imagePath)) {
            WXImageObject image = new WXImageObject();
            image.imageData = ImageUtil.compressImage(imagePath, IMAGE_MAX_BYTES, IMAGE_BOUND, IMAGE_BOUND);
            message.mediaObject = image;
            message.thumbData = thumb(imagePath);
        } else {
            WXTextObject text = new WXTextObject();
            text.text = content.getContent();
            message.mediaObject = text;
        }
        return message;
    }

    private static byte[] thumb(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        return ImageUtil.compressImage(imagePath, THUMB_MAX_BYTES, THUMB_SIZE, THUMB_SIZE);
    }
}
