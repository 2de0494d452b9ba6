/*
 * Supplies the share API to the plugin system. Each call does one of three things: starts a badge
 * activity, hands the share to ShareHelper with its callback wrapped in ShareCallbackListener, or
 * preloads a ShareTemplate and opens the share card through launch. The preload path does its work
 * on the io scheduler and delivers to PreloadShareSubscriber on the main thread. When the activity
 * is an RxManager, it also registers the subscription with it. The inProgress and
 * shareBubbleEnabled flags live on the plugin, so every ShareApi object from createShareApi reads
 * and writes the same state.
 */
package com.liulishuo.lingodarwin.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.plugin.Plugin
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.center.model.share.ShareActionModel
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.lingodarwin.share.badge.BadgeDetailActivity
import com.liulishuo.lingodarwin.share.badge.BadgeSharingGalleryActivity
import com.liulishuo.lingodarwin.share.helper.ShareHelper
import com.liulishuo.share.util.ShareListener
import rx.Completable
import rx.Emitter
import rx.Observable

class SharePlugin : Plugin {

    /**
     * Read by PreloadShareSubscriber when it opens ShareCardActivity, and set through
     * ShareApi.setInProgress.
     */
    internal var inProgress: Boolean = false
    internal var shareBubbleEnabled: Boolean = false

    /**
     * Each call builds a new ShareApi object. The object holds no fields of its own, so the copies
     * differ only in identity.
     */
    override fun provideApi(): Any = createShareApi()

    override fun initialize(context: Context?) {
    }

    fun createShareApi(): ShareApi {
        return object : ShareApi {
            override fun shareApp(activity: Activity, callback: ShareApi.ShareResultCallback?) {
                // A failure with no error is a cancel (see ShareCallbackListener).
                shareText(activity, ShareApi.ShareChannel.WECHAT_FRIEND, activity.getString(R.string.share_from_darwin),
                    ShareApi.ShareCallback { success, _, error ->
                        callback?.onShareResult(when {
                            // Success is checked first, so an error passed along with success is
                            // ignored.
                            success -> ShareApi.ShareResult.SUCCEEDED
                            error == null -> ShareApi.ShareResult.CANCELLED
                            else -> ShareApi.ShareResult.FAILED
                        })
                    })
            }

            override fun showBadgeDetailForResult(
                fragment: Fragment,
                item: SharingBadgeItem,
                view: View?,
                source: ShareApi.BadgeShareSource,
                requestCode: Int
            ) {
                BadgeDetailActivity.startForResult(
                    fragment,
                    item,
                    view,
                    source,
                    requestCode
                )
            }

            override fun showBadgeDetail(
                activity: Activity,
                item: SharingBadgeItem,
                view: View?,
                source: ShareApi.BadgeShareSource
            ) {
                BadgeDetailActivity.start(activity, item, view, source)
            }

            override fun showBadgeGallery(
                activity: Activity,
                badges: List<SharingBadgeItem>,
                requestCode: Int,
                sharedView: View,
                source: ShareApi.BadgeShareSource
            ) {
                BadgeSharingGalleryActivity.launch(
                    activity,
                    badges,
                    requestCode,
                    sharedView,
                    source
                )
            }

            override fun shareCheckin(context: Activity, callback: ShareApi.ShareCallback?) {
                // The RxManager cast lets the activity track the preload subscription. For any
                // other activity, the subscription goes untracked.
                ShareTemplates.createCheckinTemplate(context)
                    .launch(context, context as? RxManager, callback = callback)
            }

            override fun showMilestoneReport(context: Activity, rawModelJson: String) {
                // No callbacks here, so launch uses its defaults: requestCode 0 and both callbacks
                // null.
                ShareTemplates.createMilestoneTemplate(context, rawModelJson)
                    .launch(context, context as? RxManager)
            }

            override fun showWeeklyReport(context: Activity, rawModelJson: String) {
                // Same flow as the milestone report, with the JSON handed to WeeklyReportTemplate
                // instead.
                ShareTemplates.createWeeklyTemplate(context, rawModelJson)
                    .launch(context, context as? RxManager)
            }

            override fun shareImage(
                context: Activity,
                title: String,
                pageName: String,
                base64ImageData: String,
                requestCode: Int,
                callback: ShareApi.PreloadCallback?
            ) {
                // requestCode is forwarded to ShareCardActivity, and callback receives only the
                // preload outcome, true or false.
                ShareTemplates.createBase64Template(
                    context,
                    title,
                    pageName,
                    base64ImageData
                )
                    .launch(
                        context,
                        context as? RxManager,
                        requestCode,
                        callback
                    )
            }

            override fun setInProgress(inProgress: Boolean) {
                // The qualifier is needed because the parameter shadows the plugin property.
                this@SharePlugin.inProgress = inProgress
            }

            /**
             * Reads the plugin property, since the anonymous object has none of its own.
             */
            override fun isInProgress(): Boolean = inProgress

            override fun setShareBubbleEnabled(enabled: Boolean) {
                this@SharePlugin.shareBubbleEnabled = enabled
            }

            override fun isShareAvailable(): Boolean {
                // Quietly, unlike ShareHelper.checkWechatAvailable, which toasts what is missing.
                val context = AppContext.getApp() as Context
                // The && short-circuits, so API support is checked only when the app is installed.
                return ShareProvider.getInstance().getWXApi(context).isWXAppInstalled &&
                    ShareHelper.isWechatApiSupported(context)
            }

            override fun shareVideoWork(
                context: Context,
                shareActionContent: ShareActionContent,
                shareChannel: ShareApi.ShareChannel,
                userId: String,
                videoWorkId: String,
                callback: ShareApi.ShareCallback?
            ) {
                // ShareHelper decides the outcome. The result reaches callback through
                // ShareCallbackListener, which reports the channel as UNKNOWN rather than
                // shareChannel.
                ShareHelper.shareDubbingWork(
                    context,
                    shareActionContent,
                    shareChannel,
                    userId,
                    videoWorkId,
                    ShareCallbackListener(callback)
                )
            }

            override fun shareSms(
                context: Context,
                mobile: String?,
                message: String?,
                callback: ShareApi.ShareCallback?
            ) {
                // The mobile number goes into an sms: URI, and the text goes into the sms_body
                // extra.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("sms:$mobile")
                ).putExtra("sms_body", message)

                // Resolving first means an intent that no app handles is never started; a toast is
                // shown instead.
                val res = intent.resolveActivity(context.packageManager)
                if (res != null) {
                    context.startActivity(intent)
                } else {
                    ToastUtil.showResText(context, R.string.share_sms_failed)
                }
                // The reported success means an activity was found and started, not that a message
                // was sent.
                callback?.onShareResult(
                    res != null,
                    ShareApi.ShareChannel.UNKNOWN,
                    RuntimeException("Sms intent not resolved")
                )
            }

            override fun shareText(
                context: Activity,
                channel: ShareApi.ShareChannel,
                content: String,
                callback: ShareApi.ShareCallback?
            ) {
                ShareHelper.shareText(context, channel, content, ShareCallbackListener(callback))
            }

            override fun shareImageUrl(
                context: Activity,
                channel: ShareApi.ShareChannel,
                urlImage: String,
                callback: ShareApi.ShareCallback?
            ) {
                // urlImage is passed as the picture path, the same ShareHelper call that
                // ShareImageSubscriber makes with a saved file path.
                ShareHelper.sharePicture(
                    context,
                    channel,
                    urlImage,
                    ShareCallbackListener(callback)
                )
            }

            override fun shareImageBase64(
                context: Activity,
                channel: ShareApi.ShareChannel,
                base64ImageData: String,
                callback: ShareApi.ShareCallback?
            ) {
                // Decoding and saving run on the io scheduler, and ShareImageSubscriber shares the
                // resulting path on the main thread. DROP is the backpressure mode, and the
                // emitter produces only one value.
                val disposable = Observable.create(
                    Base64ScreenshotEmitter(base64ImageData, context),
                    Emitter.BackpressureMode.DROP
                )
                    .subscribeOn(Schedulers2.io())
                    .observeOn(Schedulers2.mainThread())
                    .subscribe(
                        ShareImageSubscriber(
                            context,
                            channel,
                            callback,
                            context
                        )
                    )
                // Only an RxManager activity holds the subscription; otherwise nothing keeps a
                // reference to it.
                if (context is RxManager) {
                    context.addSubscription(disposable)
                }
            }

            override fun shareWebPage(
                context: Activity,
                channel: ShareApi.ShareChannel,
                urlWebPage: String,
                title: String?,
                content: String?,
                imageId: String?,
                callback: ShareApi.ShareCallback?
            ) {
                ShareHelper.shareWebpage(
                    context,
                    channel,
                    urlWebPage,
                    title,
                    content,
                    imageId,
                    ShareCallbackListener(callback)
                )
            }

            override fun shareAction(
                key: String,
                shareActionModel: ShareActionModel,
                shareActionContent: ShareActionContent,
                shareChannel: ShareApi.ShareChannel,
                activity: BaseActivity,
                callback: ShareApi.ShareCallback?
            ) {
                // activity must be a BaseActivity here, unlike the other share methods, which
                // accept any Activity or Context.
                ShareHelper.shareAudioWork(
                    key,
                    shareActionModel,
                    shareActionContent,
                    shareChannel,
                    activity,
                    ShareCallbackListener(callback)
                )
            }

            override fun shareMiniProgram(
                context: Activity,
                channel: ShareApi.ShareChannel,
                userName: String?,
                path: String?,
                miniprogramType: Int,
                title: String?,
                content: String?,
                imageId: String?,
                webpageUrl: String?,
                callback: ShareApi.ShareCallback?
            ) {
                // The arguments reach ShareHelper in a different order from this method's
                // parameters, with webpageUrl ahead of title, content and imageId.
                ShareHelper.shareMiniProgram(
                    context,
                    channel,
                    userName,
                    path,
                    miniprogramType,
                    webpageUrl,
                    title,
                    content,
                    imageId,
                    ShareCallbackListener(callback)
                )
            }

            override fun shareMusic(
                context: Activity,
                channel: ShareApi.ShareChannel,
                urlMusic: String,
                callback: ShareApi.ShareCallback?
            ) {

            }
        }
    }

    /**
     * Subscribes the preload with a PreloadShareSubscriber, which opens ShareCardActivity when the
     * preload completes. As a member extension, it can only be called with a SharePlugin in scope.
     * toObservable emits no items, only completion or an error. requestCode defaults to 0 and both
     * callbacks to null.
     */
    fun Completable.launch(
        context: Activity,
        rxManager: RxManager?,
        requestCode: Int = 0,
        preloadCallback: ShareApi.PreloadCallback? = null,
        callback: ShareApi.ShareCallback? = null
    ) {
        val disposable = toObservable<Unit>()
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.mainThread())
            .subscribe(
                PreloadShareSubscriber(
                    this@SharePlugin,
                    context,
                    requestCode,
                    callback,
                    preloadCallback,
                    context
                )
            )
        // With a null rxManager, nothing holds the subscription, and it runs until the preload
        // ends.
        rxManager?.addSubscription(disposable)
    }

    /**
     * Adapts ShareHelper's three-way ShareListener to a single ShareCallback. requestCode is
     * ignored, and the channel is always reported as UNKNOWN.
     */
    class ShareCallbackListener(private val callback: ShareApi.ShareCallback?) : ShareListener {

        override fun onSuccess(requestCode: Int) {
            callback?.onShareResult(true, ShareApi.ShareChannel.UNKNOWN, null)
        }

        override fun onCancel(requestCode: Int) {
            // Cancel is reported as failure with a null error, which is how shareApp tells it
            // apart from a real failure.
            callback?.onShareResult(false, ShareApi.ShareChannel.UNKNOWN, null)
        }

        override fun onError(requestCode: Int, e: Exception?) {
            // e is nullable, so an error without an exception reaches the callback looking the
            // same as a cancel.
            callback?.onShareResult(false, ShareApi.ShareChannel.UNKNOWN, e)
        }
    }
}
