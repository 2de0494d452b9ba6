/*
 * Static helpers that send share content to the social SDK handlers. shareWebpage routes a webpage
 * by channel to one per-channel method, and each method builds a ShareContentWebpage from that
 * channel's title and text fields. shareCheckIn posts the check-in model to the shares API; on the
 * main thread it then puts the returned URL and the enterprise logo into the content and calls
 * shareWebpage. sharePictureWithScene picks a handler and a scene code per channel, downloads an
 * http image to the cache first, and sends the local file path as a ShareContentPic. Subscriptions
 * are handed to the activity whenever the context is a BaseLMFragmentActivity.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.overlord.course.model.ShareContent;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.share.ShareManager;
import com.liulishuo.share.model.ShareContentPic;
import com.liulishuo.share.model.ShareContentWebpage;
import com.liulishuo.share.model.ShareHandler;
import com.liulishuo.share.qq.QQShareHandler;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.share.wechat.WechatShare;
import com.liulishuo.share.weibo.WeiboShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.utils.ILog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscription;

public class ShareHelper {

    /**
     * 分享网页。
     */
    public static void shareWebpage(
            Context context, final ShareContent shareContent, final ShareChannel channel, final ShareListener shareListener) {
        // Channels other than the five listed do nothing, and the listener is not called.
        switch (channel) {
            case PL_CIRCLE:
                shareToWxCircle(context, shareContent, shareListener);
                break;
            case PL_FRIENDS:
                shareToWxFriends(context, shareContent, shareListener);
                break;
            case PL_QQ:
                shareToQQ(context, shareContent, shareListener);
                break;
            case PL_QZONE:
                shareToQZone(context, shareContent, shareListener);
                break;
            case PL_WEIBO:
                shareToWeibo(context, shareContent, shareListener);
                break;
            default:
                break;
        }
    }

    /**
     * 分享打卡。
     */
    public static void shareCheckIn(Context context, final ShareContent shareContent, final ShareChannel channel, ShareCCEnterpriseCheckInModel checkInModel, final ShareListener shareListener) {
        // The request JSON holds the app id, the target type and the check-in model as extra,
        // serialized by Gson.
        ShareParamModel<ShareCCEnterpriseCheckInModel> shareParam = new ShareParamModel<>();
        shareParam.setAppId("lls");
        shareParam.setTargetType("cc_enterprise");
        shareParam.setExtra(checkInModel);


        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(shareParam));

        // The POST goes through DWApi's default base URL. Results are observed on the main
        // scheduler, so the share SDK is called from the UI thread.
        Subscription subscription = DWApi.getInstance().createService(ShareApi2.class, DWApi.getInstance().defaultBaseUrl())
                .createShare(body)
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(new ModalSubscriber<Response<ResponseBody>>(context, true) {
                    @Override
                    public void onNext(Response<ResponseBody> bodyResponse) {
                        super.onNext(bodyResponse);

                        try {
                            // The response body must be JSON with a url field. A missing field,
                            // bad JSON or a null check-in model throws and is only logged, so the
                            // share never starts and the listener is not told.
                            String response = bodyResponse.body().string();
                            JSONObject object = new JSONObject(response);
                            String url = object.getString("url");

                            // shareContent is changed in place, so the caller's object keeps the
                            // new share URL and logo path.
                            shareContent.setShareUrl(url);
                            shareContent.setImagePath(checkInModel.enterprise.logoUrl);
                            shareWebpage(context, shareContent, channel, shareListener);

                        } catch (Exception e) {
                            CoreCourseLogger.logException(ShareHelper.class, e, "[shareCCEnterpriseCheckIn] error");
                        }
                    }
                });
        // Only for that activity type is the request added to the activity's subscriptions; for
        // any other context nothing here keeps or cancels it.
        if (context instanceof BaseLMFragmentActivity) {
            ((BaseLMFragmentActivity) context).addSubscription(subscription);
        }
    }


    /**
     * Retrofit service for the share-creation endpoint. It returns the raw response so the body
     * can be parsed by hand.
     */
    interface ShareApi2 {

        @POST("api/v1/shares")
        Observable<Response<ResponseBody>> createShare(@Body RequestBody body);
    }

    public static void sharePicture(Context context, String picPath, ShareListener listener, ShareChannel channel) {
        // Scene 3 is neither 1 nor 2, so QQ targets get scene code 2; the Wechat codes do not
        // depend on the scene.
        sharePictureWithScene(context, picPath, listener, channel, 3);
    }

    /**
     * Scene code per channel: Wechat circle 1, Wechat friends 0, QQ and QZone 3 for scene 1, 4 for
     * scene 2 and 2 otherwise. Any other channel goes to Weibo; when Weibo is not installed the
     * method returns without sharing or calling the listener, and the check shows a toast.
     */
    public static void sharePictureWithScene(Context context, String picPath, ShareListener listener, ShareChannel channel, int scene) {
        ShareHandler handler = null;
        int sceneCode = 0;
        switch (channel) {
            case PL_CIRCLE:
                handler = new WechatShare(context, ShareManager.getInstance().getWxApi(context));
                // Wechat handlers also route the SDK's log output through LogAdapter.
                setWxLogger(context);
                sceneCode = 1;
                break;
            case PL_FRIENDS:
                handler = new WechatShare(context, ShareManager.getInstance().getWxApi(context));
                setWxLogger(context);
                break;
            case PL_QQ:
            case PL_QZONE:
                handler = new QQShareHandler(context);
                switch (scene) {
                    case 1:
                        sceneCode = 3;
                        break;
                    case 2:
                        sceneCode = 4;
                        break;
                    default:
                        sceneCode = 2;
                        break;
                }
                break;
            default:
                if (isWeiboInstalled(context)) {
                    handler = new WeiboShare(context);
                } else {
                    return;
                }
                break;
        }
        final ShareHandler shareHandler = handler;
        shareHandler.setShareListener(listener);
        final int finalSceneCode = sceneCode;
        // A path starting with "http" (https included) is downloaded first and shared once the
        // local path arrives; a failed download shows a share-failed toast. A null or local path
        // is passed straight on.
        if (picPath != null && picPath.startsWith("http")) {
            Subscription subscription = downloadImage(context, picPath, "150k!")
                    .observeOn(Schedulers2.getMainScheduler())
                    .subscribe(new ModalSubscriber<String>(context) {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            sendPicture(shareHandler, finalSceneCode, s);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            ToastUtil.showResText(context, R.string.share_failed);
                        }
                    });
            if (context instanceof BaseLMFragmentActivity) {
                ((BaseLMFragmentActivity) context).addSubscription(subscription);
            }
        } else {
            sendPicture(shareHandler, finalSceneCode, picPath);
        }
    }

    /**
     * 设置微信日志
     *
     * @param context 上下文
     */
    private static void setWxLogger(Context context) {
        final IWXAPI wxApi = ShareManager.getInstance().getWxApi(context);
        if (wxApi != null) {
            wxApi.setLogImpl(LogAdapter.INSTANCE);
        }
    }

    /**
     * Forwards each log level of the Wechat SDK to the CoreCourseLogger method of the same level.
     * One shared instance is enough because it holds no state.
     */
    public static class LogAdapter implements ILog {
        public static final LogAdapter INSTANCE = new LogAdapter();

        @Override
        public void v(String s, String s1) {
            CoreCourseLogger.verbose(s, s1);
        }

        @Override
        public void d(String s, String s1) {
            CoreCourseLogger.debug(s, s1);
        }

        @Override
        public void i(String s, String s1) {
            CoreCourseLogger.info(s, s1);
        }

        @Override
        public void w(String s, String s1) {
            CoreCourseLogger.warn(s, s1);
        }

        @Override
        public void e(String s, String s1) {
            CoreCourseLogger.error(s, s1);
        }
    }

    /**
     * Downloads the picture, reduced by the image server to at most [sizeLimit] (e.g. "150k!"),
     * into the cache folder; emits the file's path.
     */
    private static Observable<String> downloadImage(final Context context, final String url, final String sizeLimit) {
        // The network call sits inside fromCallable on the io scheduler. It therefore runs on each
        // subscription, not when downloadImage is called.
        return Observable.fromCallable(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() throws Exception {
                // A URL with no "?" gets "?imageMogr2/size-limit/150k!" appended; one that already
                // has a query gets "|" followed by the same operation.
                String sized = url + (url.contains("?") ? "|" : "?") + "imageMogr2/size-limit/" + sizeLimit;
                okhttp3.Request request = new okhttp3.Request.Builder().url(sized).build();
                okhttp3.Response response = DWApi.getInstance().getHttpClient(false).newCall(request).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("download failed: " + response.code());
                    }
                    // The file name comes from the hex hash of the original URL, so repeated
                    // shares of the same URL overwrite one cache file.
                    java.io.File file = new java.io.File(context.getCacheDir(), "share_" + Integer.toHexString(url.hashCode()) + ".jpg");
                    okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        // The sink is closed before the response, so the file is fully written
                        // before its path is emitted.
                        sink.close();
                    }
                    return file.getAbsolutePath();
                } finally {
                    // The response is closed on every path, including the non-success throw above.
                    response.close();
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    private static void sendPicture(final ShareHandler shareHandler, final int finalSceneCode, final String picPath) {
        // The same fixed caption goes with every picture share.
        shareHandler.share(new ShareContentPic(picPath, "分享自示例应用"), finalSceneCode);
    }

    /**
     * Checks whether the Weibo app can handle its share activity intent. When it cannot, a toast
     * asks the user to install it, so callers that get false can return silently.
     */
    public static boolean isWeiboInstalled(Context context) {
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
        intent.setPackage("com.sina.weibo");
        boolean result = intent.resolveActivity(context.getPackageManager()) != null;
        CoreCourseLogger.logInfo(ShareHelper.class, "share[isWeiboInstalled] result:%B", result);
        if (!result) {
            ToastUtil.showResText(context, R.string.please_install_weibo);
        }
        return result;
    }

    private static void shareToQQ(Context context, ShareContent shareContent, ShareListener shareListener) {
        ShareHandler handler = new QQShareHandler(context);
        handler.setShareListener(shareListener);
        // QQ and QZone both use the QQ-zone title and text; they differ only in the scene code, 0
        // here and 5 for QZone.
        handler.share(new ShareContentWebpage(shareContent.getQqZoneTitle(),
                shareContent.getQqZoneContent(), shareContent.getShareUrl(), shareContent.getImagePath()), 0);
    }

    private static void shareToWxFriends(Context context, ShareContent shareContent, ShareListener shareListener) {
        ShareHandler handler = new WechatShare(context, ShareManager.getInstance().getWxApi(context));
        handler.setShareListener(shareListener);
        handler.share(new ShareContentWebpage(shareContent.getFriendsTitle(),
                shareContent.getFriendsContent(), shareContent.getShareUrl(), shareContent.getImagePath()), 0);
    }

    private static void shareToWxCircle(Context context, ShareContent shareContent, ShareListener shareListener) {
        WechatShare handler = new WechatShare(context, ShareManager.getInstance().getWxApi(context));
        handler.setShareListener(shareListener);
        // Moments get an empty description and scene code 1, where friends get their own text and
        // 0.
        handler.share(new ShareContentWebpage(shareContent.getCircleTitle(),
                "", shareContent.getShareUrl(), shareContent.getImagePath()), 1);
    }

    private static void shareToWeibo(Context context, final ShareContent shareContent, ShareListener shareListener) {
        if (isWeiboInstalled(context)) {
            ShareHandler handler = new WeiboShare(context);
            handler.setShareListener(shareListener);
            // Weibo uses the same text as both title and description; nothing is shared when the
            // app is missing.
            handler.share(new ShareContentWebpage(shareContent.getWeiboShareText(),
                    shareContent.getWeiboShareText(), shareContent.getShareUrl(), shareContent.getImagePath()), 0);
        }
    }

    /**
     * 分享网页到 QQ 空间
     */
    private static void shareToQZone(Context context, ShareContent shareContent, ShareListener shareListener) {
        ShareHandler handler = new QQShareHandler(context);
        handler.setShareListener(shareListener);
        handler.share(new ShareContentWebpage(shareContent.getQqZoneTitle(),
                shareContent.getQqZoneContent(), shareContent.getShareUrl(), shareContent.getImagePath()), 5);
    }
}
