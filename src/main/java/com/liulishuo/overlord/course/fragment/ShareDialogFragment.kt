/*
 * Shows a share dialog docked at the bottom of the screen. Each channel button records an
 * analytics action. Unless a ShareChannelFilter rejects the channel, the user's sentence
 * recordings are joined into one MP3, uploaded and passed to ShareApi for that channel. Before a
 * channel is picked, the caller sets the sentence list, share model and content, and may set the
 * tracking map, callback and title. The join and upload run on the io scheduler and the result
 * comes back on the ui scheduler to ShareQuizObserver, while the dialog dismisses itself at once.
 */
package com.liulishuo.overlord.course.fragment

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.center.model.share.ShareActionModel
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.ShareQuizContent
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.quiz2.AudioConcater
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class ShareDialogFragment : DialogFragment() {
    private var titleRes: Int = R.string.center_share_to_moments
    private var userSentenceList: ArrayList<UserSentenceModel>? = null
    /**
     * Analytics parameters. The reference is kept as given, so keys that shareToChannel and
     * trackShareMore add go into the caller's map and stay across clicks, such as share_platform
     * from the last choice.
     */
    private var map: MutableMap<String, String>? = null
    private var shareActionModel: ShareActionModel? = null
    private var shareCallback: ShareApi.ShareCallback? = null
    private var shareActionContent: ShareActionContent? = null
    /**
     * Optional filter read by shareToChannel. A rejected channel is still tracked and still
     * dismisses the dialog, but nothing is uploaded or shared.
     */
    private var channelFilter: ShareChannelFilter? = null

    /**
     * Must hold at least one sentence before a channel is picked, because shareWithAudio reads the
     * first element's lessonId.
     */
    fun setUserSentenceList(userSentenceList: ArrayList<UserSentenceModel>?) {
        this.userSentenceList = userSentenceList
    }

    fun getUserSentenceList(): ArrayList<UserSentenceModel>? {
        return userSentenceList
    }

    fun setMap(map: MutableMap<String, String>?) {
        this.map = map
    }

    fun setShareActionModel(shareActionModel: ShareActionModel?) {
        this.shareActionModel = shareActionModel
    }

    fun getShareActionModel(): ShareActionModel? {
        return this.shareActionModel
    }

    fun setShareCallback(shareCallback: ShareApi.ShareCallback?) {
        this.shareCallback = shareCallback
    }

    fun getShareCallback(): ShareApi.ShareCallback? {
        return this.shareCallback
    }

    fun setShareActionContent(shareActionContent: ShareActionContent?) {
        this.shareActionContent = shareActionContent
    }

    fun getShareActionContent(): ShareActionContent? {
        return this.shareActionContent
    }

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    /**
     * The collapsed layout offers only the moments button, and shareMore reveals the full row of
     * channels in the same dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = Dialog(activity, R.style.FragmentDialog)
        val customView = View.inflate(activity, R.layout.share_dialog_layout, null)
        val shareTitle: TextView =
            customView.findViewById<View>(R.id.shareTitle) as TextView
        val defaultMoments: View =
            customView.findViewById(R.id.defaultMoments)
        val defaultLayout = customView.findViewById<View>(R.id.defaultLayout)
        val layoutMore = customView.findViewById<View>(R.id.layoutMore)
        val shareMore = customView.findViewById<View>(R.id.shareMore)
        val moments = customView.findViewById<View>(R.id.moments)
        val weixin = customView.findViewById<View>(R.id.weixin)
        val weibo = customView.findViewById<View>(R.id.weibo)
        val qq = customView.findViewById<View>(R.id.qq)
        shareTitle.setText(titleRes)
        // Both this collapsed-layout button and the expanded moments button share to
        // WECHAT_CIRCLE.
        defaultMoments.setOnClickListener { v: View? ->
            shareToChannel(ShareApi.ShareChannel.WECHAT_CIRCLE)
            BehaviorTracker.trackClick(v)
        }

        moments.setOnClickListener(View.OnClickListener { v: View? ->
            shareToChannel(
                ShareApi.ShareChannel.WECHAT_CIRCLE
            )
            BehaviorTracker.trackClick(v)
        })
        weixin.setOnClickListener(View.OnClickListener { v: View? ->
            shareToChannel(
                ShareApi.ShareChannel.WECHAT_FRIEND
            )
            BehaviorTracker.trackClick(v)
        })
        weibo.setOnClickListener(View.OnClickListener { v: View? ->
            shareToChannel(
                ShareApi.ShareChannel.WEIBO
            )
            BehaviorTracker.trackClick(v)
        })
        qq.setOnClickListener(View.OnClickListener { v: View? ->
            shareToChannel(
                ShareApi.ShareChannel.QQ_FRIEND
            )
            BehaviorTracker.trackClick(v)
        })
        // Visibility is swapped rather than opening a new screen, so the dialog stays up. Only
        // this click is tracked as click_share_more.
        shareMore.setOnClickListener(View.OnClickListener {
            layoutMore.visibility = View.VISIBLE
            defaultLayout.visibility = View.GONE
            trackShareMore()
            BehaviorTracker.trackClick(it)
        })

        dialog.setContentView(customView)
        dialog.setCanceledOnTouchOutside(true)
        // Bottom gravity with MATCH_PARENT width docks the dialog across the bottom edge of the
        // screen.
        val window: Window = dialog.window as Window
        window.getAttributes().let { wlp ->
            wlp.gravity = Gravity.BOTTOM
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            window.setAttributes(wlp)
        }
        return dialog
    }

    /**
     * Tracks only when a map was supplied, and adds category as sharing if the caller left it out.
     * Unlike shareToChannel, it never creates a map.
     */
    private fun trackShareMore() {
        if (null != map) {
            if (!map!!.containsKey("category")) {
                map!!["category"] = "sharing"
            }
            UmsTracker.trackAction("click_share_more", map!!)
        }
    }

    /**
     * Every channel click ends here. The platform name is written into the map before tracking, so
     * choose_share_platform carries, for example, share_platform=WEIBO.
     */
    private fun shareToChannel(channel: ShareApi.ShareChannel) {
        if (null == map) {
            map = HashMap()
            map?.put("category", "sharing")
        }
        map?.put("share_platform", channel.name)

        UmsTracker.trackAction("choose_share_platform", map)

        // without a filter every channel is shared
        if (null == channelFilter || channelFilter!!.accept(channel)) {
            // context is null once the fragment is detached, and then only the tracking happens.
            context?.run { shareWithAudio(this, channel) }
        }
        // Dismissal does not wait for the upload. The subscription is held by the activity, not
        // the fragment, so the share can still finish after the dialog is gone.
        dismissAllowingStateLoss()
    }

    /**
     * Returns the temp mix-audio directory path, creating the folder first so the joined MP3 can
     * be written into it.
     */
    private fun getMixAudioDir(): String {
        val audioDir: String = FileUtil.getDirPath(AppContext.getApp(), "tempmixaudio")
        val dir: File = File(audioDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return audioDir
    }

    private fun shareWithAudio(context: Context, shareChannel: ShareApi.ShareChannel) {
        // Null when the context is not a BaseActivity. In that case the subscription is not
        // tracked for disposal and the observer skips the final share call.
        val activity: BaseActivity? = context as? BaseActivity
        // Returns with a toast before any file work when there is no network, because the upload
        // could not succeed.
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            ToastUtil.show(context, "网络无法连接，请检查网络设置")
            return
        }
        val localAudioDir: String = getMixAudioDir()
        // The name is unique per lesson, device and moment: lessonId L1, device id abc and
        // timestamp 1234 give <dir>/L1_abc_1234.mp3.
        val audioPath: String =
            java.lang.String.format(
                "%s/%s_%s_%s.mp3",
                localAudioDir,
                userSentenceList!![0].lessonId,
                ContextHelper.getDeviceId(context),
                DateTimeHelper.getTimestampMillis()
            )


        // concat the sentence recordings, upload the result and share it once uploaded
        val disposable = Single.create(SingleOnSubscribe<ShareQuizContent> {
            // Runs on the io scheduler, so the blocking concat and uploadAndWait calls stay off
            // the main thread. Any exception from them reaches ShareQuizObserver.onError.
            try {
                val composedDetail = AudioConcater.concatAudio(getUserSentenceList(), audioPath)
                val fileName = FileUtil.getFileName(audioPath)
                val audioUploadSuccess: Boolean = SimpleQiniuUploadHelper.uploadAndWait(context, Uri.parse(audioPath), fileName)
                val content = ShareQuizContent()
                content.audioDetail = composedDetail
                content.isAudioUploadSuccess = audioUploadSuccess
                // Stores the joined audio detail on the share model before emitting, so
                // shareAction later receives a model with scoreDetail filled in.
                getShareActionModel()?.scoreDetail = composedDetail
                it.onSuccess(content)
            } catch (e: Exception) {
                it.onError(e)
            }
        })
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribeWith(ShareQuizObserver(audioPath, activity, shareChannel, context, false))

        activity?.addDisposable(disposable)
    }


    /**
     * An inner class, so it can read the fragment's model, content and callback when the result
     * arrives. It passes showError false to ErrorObserver, and its onError shows its own toast.
     */
    internal inner class ShareQuizObserver constructor(
        private val audioPath: String,
        private val activity: BaseActivity?,
        private val shareChannel: ShareApi.ShareChannel,
        private val context: Context,
        showError: Boolean
    ) : ErrorObserver<ShareQuizContent>(showError) {

        override fun onSuccess(shareQuizContent: ShareQuizContent) {
            onShareQuizResult(shareQuizContent)
        }

        /**
         * Shares only when the upload reported success and the model, content and activity are all
         * present; otherwise the result is silently dropped. The uploaded file's name, such as
         * L1_abc_1234.mp3, is what shareAction receives.
         */
        fun onShareQuizResult(shareQuizContent: ShareQuizContent) {
            if (shareQuizContent.isAudioUploadSuccess) {
                val fileName: String = FileUtil.getFileName(audioPath)
                if (null != getShareActionModel() && null != getShareActionContent()) {
                    if (null != activity) {
                        val shareApi: ShareApi = ServiceLocator.getService(ShareApi::class.java)
                        shareApi.shareAction(
                            fileName,
                            getShareActionModel()!!,
                            getShareActionContent()!!,
                            shareChannel,
                            activity,
                            getShareCallback()
                        )
                    }
                }
            }
        }

        /**
         * Runs the base handling first, then shows the share-failed string whether the join or the
         * upload failed.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.show(context, context.getString(R.string.blockshare_failed))
        }
    }

    /**
     * Returns true for channels that should go on to upload and share.
     */
    interface ShareChannelFilter {

        fun accept(channel: ShareApi.ShareChannel): Boolean
    }
}
