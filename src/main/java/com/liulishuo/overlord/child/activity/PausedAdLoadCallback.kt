/*
 * Handles the image load for the ad shown when the video is paused. A failed load logs the error,
 * detaches both click listeners and asks the activity to clear the ad. A successful load marks the
 * activity as holding a paused ad at the given position, shows the close button, logs a show event
 * and installs the close and open-target listeners.
 */
package com.liulishuo.overlord.child.activity

import android.view.View
import android.widget.ImageView
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.child.ChildLogger
import com.liulishuo.overlord.child.bean.ChildAd
import com.liulishuo.overlord.child.bean.ChildVideoPausedAd
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.makeramen.roundedimageview.RoundedImageView

class PausedAdLoadCallback(
    private val position: Int,
    private val pauseAdClose: ImageView,
    private val pausedAd: ChildVideoPausedAd,
    private val ad: ChildAd,
    private val adImage: RoundedImageView,
    private val activity: ChildVideoLessonActivity
) : ImageLoadCallback {
    override fun onFailure(url: String, exception: Exception) {
        ChildLogger.error("ChildVideoLessonActivity", exception, "error when load ad, url is $url")
        // Passing null removes any listener an earlier load left on these views, so no stale
        // handler stays attached.
        pauseAdClose.setOnClickListener(null)
        adImage.setOnClickListener(null)
        activity.clearPausedAd()
    }

    override fun onSuccess(url: String) {
        // These activity fields record that an ad is showing and for which position, and they are
        // set only on success.
        activity.hasPausedAd = true
        activity.latestAdPosition = position

        pauseAdClose.visibility = View.VISIBLE
        activity.doUmsAction(
            "show_ad_patch",
            "diva_strategy_id" to pausedAd.strategyId,
            "diva_resource_id" to pausedAd.resourceId,
            "diva_box_id" to 10067,
            activity.relatedLesson(),
            "url" to ad.targetUrl
        )
        // Closing logs a close event and clears the ad through the activity. Clicking the image
        // logs a click and opens the target URL if there is one, but it does not clear the ad.
        pauseAdClose.setOnClickListener { view ->
            activity.doUmsAction(
                "click_close_ad_patch",
                "diva_strategy_id" to pausedAd.strategyId,
                "diva_resource_id" to pausedAd.resourceId,
                "diva_box_id" to 10067,
                activity.relatedLesson(),
                "url" to ad.targetUrl
            )
            activity.clearPausedAd()
            BehaviorTracker.instance.trackClick(view)
        }
        adImage.setOnClickListener { view ->
            activity.doUmsAction(
                "click_ad_patch",
                "diva_strategy_id" to pausedAd.strategyId,
                "diva_resource_id" to pausedAd.resourceId,
                "diva_box_id" to 10067,
                activity.relatedLesson(),
                "url" to ad.targetUrl
            )
            ad.targetUrl?.let {
                AppRouter.openUrl(it, activity.activityContext)
            }
            BehaviorTracker.instance.trackClick(view)
        }
    }
}
