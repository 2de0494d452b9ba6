/*
 * Sends share requests to Weibo, WeChat and QQ. Each public entry point wraps its input in a
 * ShareContent and hands it to one of two private dispatchers. A dispatcher picks the platform
 * from the channel, checks that the app is available, builds the platform share through
 * ShareProvider and attaches the caller's listener. Audio-work and dubbing-work sharing first POST
 * a JSON description to the share service. Their callbacks then read the returned url, write it
 * into the passed ShareActionContent, and only after that call shareActionContent or
 * shareVideoAction, so each share waits for the server response.
 */
package com.liulishuo.lingodarwin.share.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.liulishuo.brick.util.JsonUtil
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.center.model.share.ShareActionModel
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.ShareLog
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.api.CheckinApi
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.QQ_FRIEND
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.QQ_ZONE
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.WECHAT_CIRCLE
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.WECHAT_FRIEND
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.WEIBO
import com.liulishuo.plugin.PluginManager
import com.liulishuo.share.model.ShareContent
import com.liulishuo.share.model.ShareContentMiniProgram
import com.liulishuo.share.model.ShareContentMusic
import com.liulishuo.share.model.ShareContentPic
import com.liulishuo.share.model.ShareContentText
import com.liulishuo.share.model.ShareContentVideo
import com.liulishuo.share.model.ShareContentWebpage
import com.liulishuo.share.qq.QqShare
import com.liulishuo.share.util.ShareListener
import com.liulishuo.share.weibo.WeiboShare
import com.liulishuo.share.wechat.WechatShare
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

object ShareHelper {

    /**
     * Resolves an intent aimed at the Weibo package; if no activity answers it, Weibo counts as
     * not installed. The result is logged either way, and a not-installed toast is shown before
     * false is returned.
     */
    private fun checkWeiboInstalled(context: Context): Boolean {
        val weiboSDKActivity = Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY")
        weiboSDKActivity.setPackage("com.sina.weibo")
        // resolveActivity returns null when nothing matches the intent, so a non-null result means
        // some Weibo activity can handle it.
        val resolveInfoList = weiboSDKActivity.resolveActivity(context.packageManager)
        val isWeiboInstalled = resolveInfoList != null
        ShareLog.log("ShareHelper", "share[isWeiboInstalled] result:%B", isWeiboInstalled)
        if (!isWeiboInstalled) {
            ToastUtil.show(context, R.string.share_weibo_not_installed)
        }
        return isWeiboInstalled
    }

    /**
     * True only when the API level reported by the WeChat SDK handle is strictly greater than the
     * fixed threshold; a level equal to it fails.
     */
    fun isWechatApiSupported(context: Context): Boolean {
        // the installed WeChat must report a newer API level than this
        return ShareProvider.getInstance().getWXApi(context).wxAppSupportAPI > 553779201
    }

    /**
     * Runs three gates in order. A null API handle returns false without a toast. An app that is
     * not installed shows the install toast. A too-old API shows the unsupported toast. Only when
     * all three pass is true returned, and both dispatchers rely on it before creating a
     * WechatShare.
     */
    fun checkWechatAvailable(context: Context): Boolean {
        val wxApi = ShareProvider.getInstance().getWXApi(context) ?: return false
        if (!wxApi.isWXAppInstalled) {
            ToastUtil.show(context, R.string.share_wx_not_install)
            return false
        }
        if (!isWechatApiSupported(context)) {
            ToastUtil.show(context, R.string.share_wx_not_support)
            return false
        }
        return true
    }

    /**
     * Goes through shareContent, so QQ channels get that dispatcher's codes, not those of
     * shareContentByCode.
     */
    fun shareText(context: Context, channel: ShareApi.ShareChannel, content: String, listener: ShareListener?) {
        shareContent(context, channel, ShareContentText(content), listener)
    }

    /**
     * The only public entry point that uses shareContentByCode. The picture carries the localized
     * share-from string, and QQ channels get codes 3 and 4 instead of 6 and 5.
     */
    fun sharePicture(context: Context, channel: ShareApi.ShareChannel, picturePath: String, listener: ShareListener?) {
        shareContentByCode(context, channel, ShareContentPic(picturePath, context.getString(R.string.share_from_darwin)), listener)
    }

    /**
     * Parameters are reordered for the content constructor, which takes title, description, the
     * page url and then the thumb url.
     */
    fun shareWebpage(
        context: Context,
        channel: ShareApi.ShareChannel,
        webPageUrl: String,
        title: String?,
        description: String?,
        thumbUrl: String?,
        listener: ShareListener?
    ) {
        shareContent(context, channel, ShareContentWebpage(title, description, webPageUrl, thumbUrl), listener)
    }

    /**
     * Every field, including the integer type, is forwarded unchanged and may be null; dispatch
     * then follows shareContent.
     */
    fun shareMiniProgram(
        context: Context,
        channel: ShareApi.ShareChannel,
        title: String?,
        description: String?,
        type: Int,
        webpageUrl: String?,
        username: String?,
        path: String?,
        thumbPath: String?,
        listener: ShareListener?
    ) {
        shareContent(
            context, channel,
            ShareContentMiniProgram(title, description, type, webpageUrl, username, path, thumbPath),
            listener
        )
    }

    // the int passed to share() and onError() selects the destination on the target platform
    private fun shareContent(context: Context, target: ShareApi.ShareChannel, content: ShareContent, listener: ShareListener?) {
        // Weibo and WeChat are checked before sharing, and on failure the listener gets onError
        // with the same code the share would have used. QQ has no pre-check. Any other channel
        // falls to the empty branch, so neither the share nor the listener is called.
        when (target) {
            // Example: WEIBO with Weibo missing shows the toast from checkWeiboInstalled and then
            // calls onError(0, ...), so the caller gets both a toast and a callback.
            WEIBO -> if (checkWeiboInstalled(context)) {
                val share = ShareProvider.createWeiboShare(context)
                share.setShareListener(listener)
                share.share(content, 0)
            } else {
                listener?.onError(0, ShareApi.ShareChannelException("Weibo not installed"))
            }

            // The two WeChat branches are identical except for the code passed to share() and
            // onError(): 1 here, 0 for WECHAT_FRIEND.
            WECHAT_CIRCLE -> if (checkWechatAvailable(context)) {
                // The handle is fetched again after the check. Its log implementation is set
                // before the share is built, so SDK logging goes through ShareLogBridge.
                val wxapi = ShareProvider.getInstance().getWXApi(context)
                wxapi.setLogImpl(ShareLogBridge.instance)
                val share = ShareProvider.createWechatShare(context, wxapi)
                share.setShareListener(listener)
                share.share(content, 1)
            } else {
                listener?.onError(1, ShareApi.ShareChannelException("Wechat not installed"))
            }

            WECHAT_FRIEND -> if (checkWechatAvailable(context)) {
                val wxapi = ShareProvider.getInstance().getWXApi(context)
                wxapi.setLogImpl(ShareLogBridge.instance)
                val share = ShareProvider.createWechatShare(context, wxapi)
                share.setShareListener(listener)
                share.share(content, 0)
            } else {
                listener?.onError(0, ShareApi.ShareChannelException("Wechat not installed"))
            }

            // Unlike Weibo and WeChat, no availability check runs before the QQ share is created,
            // and no onError is raised here.
            QQ_FRIEND -> {
                val share = ShareProvider.createQqShare(context)
                share.setShareListener(listener)
                share.share(content, 6)
            }

            QQ_ZONE -> {
                val share = ShareProvider.createQqShare(context)
                share.setShareListener(listener)
                share.share(content, 5)
            }

            else -> {
            }
        }
    }

    /**
     * Repeats shareContent step for step. Only the QQ codes differ: 3 for friend and 4 for zone.
     * Any change to the Weibo or WeChat handling has to be made in both dispatchers.
     */
    private fun shareContentByCode(
        context: Context,
        target: ShareApi.ShareChannel,
        content: ShareContent,
        listener: ShareListener?
    ) {
        when (target) {
            WEIBO -> if (checkWeiboInstalled(context)) {
                val share = ShareProvider.createWeiboShare(context)
                share.setShareListener(listener)
                share.share(content, 0)
            } else {
                listener?.onError(0, ShareApi.ShareChannelException("Weibo not installed"))
            }

            WECHAT_CIRCLE -> if (checkWechatAvailable(context)) {
                val wxapi = ShareProvider.getInstance().getWXApi(context)
                wxapi.setLogImpl(ShareLogBridge.instance)
                val share = ShareProvider.createWechatShare(context, wxapi)
                share.setShareListener(listener)
                share.share(content, 1)
            } else {
                listener?.onError(1, ShareApi.ShareChannelException("Wechat not installed"))
            }

            WECHAT_FRIEND -> if (checkWechatAvailable(context)) {
                val wxapi = ShareProvider.getInstance().getWXApi(context)
                wxapi.setLogImpl(ShareLogBridge.instance)
                val share = ShareProvider.createWechatShare(context, wxapi)
                share.setShareListener(listener)
                share.share(content, 0)
            } else {
                listener?.onError(0, ShareApi.ShareChannelException("Wechat not installed"))
            }

            // Code 3 here corresponds to 6 in shareContent for the same channel.
            QQ_FRIEND -> {
                val share = ShareProvider.createQqShare(context)
                share.setShareListener(listener)
                share.share(content, 3)
            }

            QQ_ZONE -> {
                val share = ShareProvider.createQqShare(context)
                share.setShareListener(listener)
                share.share(content, 4)
            }

            else -> {
            }
        }
    }

    /**
     * Records the audio URL on the model and builds a JSON body describing the audio work. It then
     * posts that body to the share service and lets ShareActionCallback share once the response
     * arrives. Example: key k gives audioUrl equal to the fixed base, a slash, then k.
     */
    fun shareAudioWork(
        key: String,
        shareActionModel: ShareActionModel,
        shareActionContent: ShareActionContent,
        shareChannel: ShareApi.ShareChannel,
        activity: BaseActivity,
        listener: ShareListener?
    ) {
        // The model must be updated before the request, because ShareActionCallback later copies
        // model.audioUrl into the content it shares.
        shareActionModel.audioUrl = String.format("%s/%s", "https://cdn.example", key)
        var body: RequestBody? = null
        // The user comes from the login plugin. Its id is written twice, once at the top level and
        // once inside extra.user.
        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        val user = loginApi.user
        // Any JSONException while building leaves body null. The request is then skipped, with no
        // listener call and no toast.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("targetType", "audio_work")
            jsonObject.put("targetId", shareActionModel.activityId)
            jsonObject.put("userId", user.id)

            val extra = JSONObject()
            extra.put("audioUrl", shareActionModel.audioUrl)
            extra.put("activityId", shareActionModel.activityId)
            extra.put("text", shareActionModel.text)
            extra.put("score", shareActionModel.quizScore)
            // scoreDetail is wrapped in a JSONArray so it is serialized as an array; if
            // JSONArray's constructor rejects the value, the catch below handles it.
            extra.put("scores", JSONArray(shareActionModel.scoreDetail))
            val userJson = JSONObject()
            userJson.put("id", user.id)
            userJson.put("nick", user.nick)
            userJson.put("avatar", user.avatar)
            extra.put("user", userJson)
            extra.put("createdAt", shareActionModel.timeStamp)
            extra.put("courseName", shareActionModel.courseName)
            extra.put("shareImageUrl", shareActionModel.shareImageUrl)
            extra.put("recommendation", shareActionModel.recommendation)

            jsonObject.put("extra", extra)

            // The JSON text is sent with a JSON media type in UTF-8.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (body != null) {
            val url = DWConfig.getShareUrlV2()
            val shareApi = DWApi.createService(CheckinApi::class.java, url)
            val observable = shareApi.post(body)
            // The activity is passed twice: once as the target for sharing and the failure toast,
            // and once as the ProgressObserver context.
            val callback = ShareActionCallback(shareActionContent, shareActionModel, activity, shareChannel, listener, activity)
            // The request runs on the io scheduler, and the callback is delivered on the main
            // scheduler, where the toasts and the platform share calls run.
            val disposable = observable
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribeWith(callback)
            // The subscription is handed to the activity through addDisposable instead of being
            // kept here.
            activity.addDisposable(disposable)
        }
    }

    /**
     * Shares an audio work after its share URL is known. WeChat gets music content, using the
     * circle or friends text depending on the channel. Weibo gets a webpage, and QQ_FRIEND gets
     * music built from the qqZone text. QQ_ZONE and any other channel fall to the empty branch and
     * do nothing.
     */
    fun shareActionContent(
        context: Context,
        shareActionContent: ShareActionContent,
        shareChannel: ShareApi.ShareChannel,
        listener: ShareListener?
    ) {
        when (shareChannel) {
            WEIBO -> {
                // Only the toast from checkWeiboInstalled reports a missing Weibo here; the
                // listener is not called.
                if (checkWeiboInstalled(context)) {
                    val weiboShare = WeiboShare(context)
                    weiboShare.setShareListener(listener)
                    val weiboText = shareActionContent.weiboShareText
                    // The same Weibo text fills both the title and the description of the webpage.
                    val text = shareActionContent.weiboShareText
                    val url = shareActionContent.shareUrl
                    val thumbUrl = shareActionContent.imagePath
                    weiboShare.share(ShareContentWebpage(weiboText, text, url, thumbUrl), 0)
                }
            }
            WECHAT_CIRCLE -> {
                // Unlike the dispatchers, no WeChat availability check runs here; the WechatShare
                // is built directly from the handle.
                val wxApi = ShareProvider.getInstance().getWXApi(context)
                val wechat = WechatShare(context, wxApi)
                wechat.setShareListener(listener)

                val title = shareActionContent.circleTitle
                val description = shareActionContent.circleContent
                val url = shareActionContent.shareUrl
                val thumbUrl = shareActionContent.imagePath
                val musicUrl = shareActionContent.audioUrl
                wechat.share(ShareContentMusic(title, description, url, thumbUrl, musicUrl), 1)
            }
            WECHAT_FRIEND -> {
                val wxApi = ShareProvider.getInstance().getWXApi(context)
                val wechat = WechatShare(context, wxApi)
                wechat.setShareListener(listener)

                val title = shareActionContent.friendsTitle
                val description = shareActionContent.friendsContent
                val url = shareActionContent.shareUrl
                val thumbUrl = shareActionContent.imagePath
                val musicUrl = shareActionContent.audioUrl
                wechat.share(ShareContentMusic(title, description, url, thumbUrl, musicUrl), 0)
            }
            QQ_FRIEND -> {
                val qq = QqShare(context)
                qq.setShareListener(listener)
                var musicUrl = shareActionContent.audioUrl
                if (musicUrl.startsWith("https://")) {
                    musicUrl = musicUrl.replace("https://", "http://")
                }

                val title = shareActionContent.qqZoneTitle
                val description = shareActionContent.qqZoneContent
                val url = shareActionContent.shareUrl
                val thumbUrl = shareActionContent.imagePath
                // The QQ friend share uses the qqZone title and content with code 1.
                qq.share(ShareContentMusic(title, description, url, thumbUrl, musicUrl), 1)
            }
            else -> {
            }
        }
    }

    /**
     * Posts the app id, the dubbing_work target type, the work id and the user id to the share
     * service. ShareUrlCallback then fills in the share URL and an optional image, and shares
     * through shareVideoAction.
     */
    fun shareDubbingWork(
        context: Context,
        shareActionContent: ShareActionContent,
        shareChannel: ShareApi.ShareChannel,
        userId: String,
        videoWorkId: String,
        shareListener: ShareListener
    ) {
        val requestJson = JSONObject()
        try {
            requestJson.put("appId", AppConfig.getAppId())
            requestJson.put("targetType", "dubbing_work")
            requestJson.put("targetId", videoWorkId)
            requestJson.put("userId", userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The body is built outside the try, so if a put fails, whatever fields were already added
        // are still posted.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString())
        val url = DWConfig.getShareUrlV2()
        val shareApi = DWApi.createService(CheckinApi::class.java, url)
        val observable = shareApi.post(body)
        // The result is observed on the main scheduler. The disposable is handed to the context
        // only when it is a BaseActivity; otherwise it is not kept anywhere.
        val disposable = observable
            .observeOn(SchedulerProvider.main())
            .subscribeWith(ShareUrlCallback(shareActionContent, context, shareChannel, shareListener, context))
        (context as? BaseActivity)?.addDisposable(disposable)
    }

    /**
     * Shares a dubbing video. Both WeChat channels use video content, built from the image path
     * and share URL. Circle adds an empty string and circleTitle, while friends adds
     * friendsContent and friendsTitle. Weibo and QQ_FRIEND share a webpage; QQ_ZONE and any other
     * channel do nothing.
     */
    private fun shareVideoAction(
        context: Context,
        content: ShareActionContent,
        target: ShareApi.ShareChannel,
        listener: ShareListener?
    ) {
        when (target) {
            WEIBO -> if (checkWeiboInstalled(context)) {
                val weiboShare = WeiboShare(context)
                weiboShare.setShareListener(listener)
                val weiboShareContent = ShareContentWebpage(
                    content.weiboShareText, content.weiboShareText,
                    content.shareUrl, content.imagePath
                )
                weiboShare.share(weiboShareContent, 0)
            }
            // No WeChat availability check runs here, unlike in the dispatchers.
            WECHAT_CIRCLE -> {
                val wxApi = ShareProvider.getInstance().getWXApi(context)
                val wechatShare = WechatShare(context, wxApi)
                wechatShare.setShareListener(listener)
                val wechatShareContent = ShareContentVideo(
                    content.imagePath,
                    content.shareUrl, "", content.circleTitle
                )
                wechatShare.share(wechatShareContent, 1)
            }
            WECHAT_FRIEND -> {
                val wxApi = ShareProvider.getInstance().getWXApi(context)
                val wechatShare = WechatShare(context, wxApi)
                wechatShare.setShareListener(listener)
                val wechatShareContent = ShareContentVideo(
                    content.imagePath,
                    content.shareUrl, content.friendsContent, content.friendsTitle
                )
                wechatShare.share(wechatShareContent, 0)
            }
            QQ_FRIEND -> {
                val qq = QqShare(context)
                qq.setShareListener(listener)
                val qqShareContent = ShareContentWebpage(
                    content.qqZoneTitle, content.qqZoneContent,
                    content.shareUrl, content.imagePath
                )
                // QQ uses code 0 here, while shareActionContent uses 1 for the same channel.
                qq.share(qqShareContent, 0)
            }
            else -> {
            }
        }
    }

    /**
     * Receives the audio-work POST result. It reads the url from the body and writes it into the
     * content, substitutes it into the Weibo text and copies the audio URL from the model before
     * sharing. Example: Weibo text "Listen {url}" with url U becomes "Listen U".
     */
    internal class ShareActionCallback(
        private val content: ShareActionContent,
        private val model: ShareActionModel,
        private val activity: BaseActivity,
        private val shareChannel: ShareApi.ShareChannel,
        private val listener: ShareListener?,
        context: Context
    ) : ProgressObserver<Any>(context) {

        override fun onSuccess(o: Any) {
            handleUrlResponse(o as Response<ResponseBody>)
        }

        /**
         * The base observer's onSuccess runs before any parsing, whatever the outcome of the
         * parse.
         */
        fun handleUrlResponse(response: Response<ResponseBody>) {
            super.onSuccess(response)
            val url: String
            try {
                val result = response.body()
                        ?.string()
                        .orEmpty()
                // A body that is missing, unreadable or has no "url" string is passed to onError,
                // so no share is attempted and the failure toast is shown.
                url = JSONObject(result).getString("url")
            } catch (e: Exception) {
                onError(e)
                return
            }

            // The content object the caller passed in is changed in place, not copied.
            content.shareUrl = url
            val weiboText = content.weiboShareText
            // A null Weibo text stays null because of the safe call; replace substitutes every
            // "{url}" occurrence.
            content.weiboShareText = weiboText?.replace("{url}", url)
            content.audioUrl = model.audioUrl
            shareActionContent(activity, content, shareChannel, listener)
        }

        /**
         * The base handler runs first, then the failure toast is shown on the activity.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.show(activity, activity.getString(R.string.share_failed))
        }
    }

    /**
     * Receives the dubbing-work POST result. context is used for sharing, while context2 goes to
     * the ProgressObserver. Fields are read through JsonUtil.optString rather than getString.
     */
    internal class ShareUrlCallback(
        private val content: ShareActionContent,
        private val context: Context,
        private val shareChannel: ShareApi.ShareChannel,
        private val listener: ShareListener?,
        context2: Context
    ) : ProgressObserver<Any>(context2) {

        override fun onSuccess(o: Any) {
            handleResponse(o as Response<ResponseBody>)
        }

        /**
         * The base onSuccess runs first. The url is always written into the content, and the
         * server image replaces imagePath only when it is present. Then "{url}" is substituted
         * into the Weibo text and the video is shared.
         */
        fun handleResponse(response: Response<ResponseBody>) {
            super.onSuccess(response)
            try {
                val result = response.body()
                        ?.string()
                        .orEmpty()
                val jsonObject = JSONObject(result)
                val url = JsonUtil.optString(jsonObject, "url")
                val shareImage = JsonUtil.optString(jsonObject, "shareImage")
                // TextUtils.isEmpty is true for null or "", so an empty shareImage keeps the
                // existing imagePath. Example: "" leaves it unchanged, while a non-empty value
                // overrides it.
                if (!TextUtils.isEmpty(shareImage)) {
                    content.imagePath = shareImage
                }

                content.shareUrl = url
                val weiboText = content.weiboShareText
                content.weiboShareText = weiboText.replace("{url}", url)
                shareVideoAction(context, content, shareChannel, listener)
            } catch (e: Exception) {
                // Any parse or share failure is passed to onError, so nothing here shares a
                // partially filled content and the failure toast is shown.
                onError(e)
            }
        }
    }
}
