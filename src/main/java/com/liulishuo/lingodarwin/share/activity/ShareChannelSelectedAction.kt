/*
 * Serves as ShareCardActivity's channel-click function, handing the WeChat check, event logging,
 * panel toggle and screenshot share back to that activity.
 */
package com.liulishuo.lingodarwin.share.activity

import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.share.helper.ShareHelper

/**
 * Handles a picked share channel: logs the WeChat scene, then shares the card view
 * once the bottom share animation has run.
 */
class ShareChannelSelectedAction(
    private val activity: ShareCardActivity
) : (ShareApi.ShareChannel) -> Unit {
    override fun invoke(channel: ShareApi.ShareChannel) {
        // A failed WeChat check stops everything, even for non-WeChat channels.
        if (!ShareHelper.checkWechatAvailable(activity)) {
            return
        }
        // Circle logs scene 0 and friend scene 1; other channels log nothing.
        val sceneId = when (channel) {
            ShareApi.ShareChannel.WECHAT_CIRCLE -> 0
            ShareApi.ShareChannel.WECHAT_FRIEND -> 1
            else -> null
        }
        sceneId?.let { activity.doUmsAction("click_share_scene", "scene" to it.toString()) }
        activity.toggleSharePanel(100) {
            val fragment =
                activity.supportFragmentManager.findFragmentByTag("ShareCardActivity") as? Renderer<*>
            fragment?.cardView?.also {
                activity.shareScreenshot(it, channel)
            }
        }
    }
}
