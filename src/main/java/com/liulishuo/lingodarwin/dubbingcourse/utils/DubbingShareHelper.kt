/*
 * Runs the share dialog for a dubbing work. showShareDialog records a click event, decides
 * ownership and builds the share content once. It then opens a ShareDialog whose callback is a
 * DubbingShareCallback holding every argument it later needs. The dialog drives the private
 * helpers through that callback: choosing a channel shares the video, onShow opens the report web
 * page, onClose records a cancel event, and onRetry is passed to the optional extra callback. Each
 * event is sent only when a UmsActionHost is given.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.content.Context
import android.net.Uri
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.dubbingcourse.dialog.ShareDialog
import com.liulishuo.lingodarwin.dubbingcourse.dialog.ShareDialogCallback
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingDownloadModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

object DubbingShareHelper {

    fun showShareDialog(
        context: Context,
        umsActionHost: UmsActionHost?,
        userId: String,
        title: String,
        cover: String,
        userLessonId: String,
        userAudioUrl: String,
        resourceType: String,
        shareCallback: ShareApi.ShareCallback,
        showReport: Boolean = true,
        model: DubbingDownloadModel? = null,
        extraCallback: ShareExtraCallback? = null
    ) {
        umsActionHost?.doUmsAction("click_more",
                "id" to userLessonId,
                "resource_type" to resourceType)
        // The viewer owns the work when the logged-in user id equals userId. This flag changes
        // both the share content and the options the dialog offers.
        val isOwner = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user.id == userId
        val shareContent = ShareContentHelper.buildShareContent(context, title, cover, isOwner)
        val shareDialog = ShareDialog(
                context,
                isOwner,
                showReport,
                model?.downloadButtonVisible ?: false,
                DubbingShareCallback(context, umsActionHost, shareContent, userLessonId, resourceType, shareCallback, userAudioUrl, extraCallback)
        )
        shareDialog.showAtBottom()
    }

    private fun shareToChannel(
        context: Context,
        umsActionHost: UmsActionHost?,
        shareContent: ShareActionContent,
        channel: ShareApi.ShareChannel,
        userLessonId: String,
        resourceType: String,
        shareCallback: ShareApi.ShareCallback
    ) {
        umsActionHost?.doUmsAction("click_work_share",
                "share_platform" to channel.name,
                "id" to userLessonId,
                "resource_type" to resourceType)
        val loginApi = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        val api = ServiceLocator.safeGet(ShareApi::class.java)
        // The sharer id is the logged-in user, not the work's author passed to showShareDialog.
        api.shareVideoWork(context, shareContent, channel, loginApi.user.id, userLessonId, shareCallback)
    }

    private fun reportWork(context: Context, umsActionHost: UmsActionHost?, userLessonId: String, userAudioUrl: String, resourceType: String) {
        umsActionHost?.doUmsAction("click_work_report",
                "id" to userLessonId,
                "resource_type" to resourceType)
        (AppConfig.getSnapshot().getString("overlord.dubbingReport", null))?.let {
            val url = "$it?userLessonId=$userLessonId&audioUrl=${Uri.encode(userAudioUrl)}"
            ServiceLocator.safeGet(WebNavigator::class.java).openApp(context, url)
        }
    }

    /**
     * Keeps the arguments captured in showShareDialog so the dialog's later callbacks can reach
     * the private helpers, while the helper object itself holds no state.
     */
    class DubbingShareCallback(
        private val context: Context,
        private val umsActionHost: UmsActionHost?,
        private val shareContent: ShareActionContent,
        private val userLessonId: String,
        private val resourceType: String,
        private val shareCallback: ShareApi.ShareCallback,
        private val userAudioUrl: String,
        private val extraCallback: ShareExtraCallback?
    ) : ShareDialogCallback {

        override fun onShareChannelSelected(channel: ShareApi.ShareChannel) {
            shareToChannel(context, umsActionHost, shareContent, channel, userLessonId, resourceType, shareCallback)
        }

        override fun onShow() {
            reportWork(context, umsActionHost, userLessonId, userAudioUrl, resourceType)
        }

        override fun onClose() {
            umsActionHost?.doUmsAction("click_cancel_share",
                    "id" to userLessonId,
                    "resource_type" to resourceType)
        }

        override fun onRetry() {
            extraCallback?.onRetry()
        }

    }
}
