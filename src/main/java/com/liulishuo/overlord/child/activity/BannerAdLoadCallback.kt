/*
 * Reacts to a banner ad image finishing its load. A successful load logs a show event and arms the
 * image as a click target, while a failed load does nothing.
 */
package com.liulishuo.overlord.child.activity

import android.view.View
import android.widget.ImageView
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.child.bean.ChildBannerAd
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BannerAdLoadCallback(
    private val imageView: ImageView,
    private val activity: ChildVideoLessonActivity,
    private val ad: ChildBannerAd
) : ImageLoadCallback {
    override fun onFailure(url: String, exception: Exception) {
        // ignore
    }

    /**
     * The show event and the click handler come only from a successful load, so a banner whose
     * image failed gets no click listener from this callback.
     */
    override fun onSuccess(url: String) {
        activity.doUmsAction(
            "show_list_banner",
            "diva_strategy_id" to ad.strategyId,
            "diva_resource_id" to ad.resourceId,
            "diva_box_id" to 10100,
            "url" to ad.targetUrl
        )
        // A click hides the banner, then logs and reports the click, sending null resource or
        // strategy ids as 0; a null target URL skips navigation.
        imageView.setOnClickListener { view ->
            view.visibility = View.GONE
            activity.doUmsAction(
                "click_list_banner",
                "diva_strategy_id" to ad.strategyId,
                "diva_resource_id" to ad.resourceId,
                "diva_box_id" to 10100,
                "url" to ad.targetUrl
            )
            DmpClient.instance.reportClick(10100, ad.resourceId ?: 0, ad.strategyId ?: 0)
            ad.targetUrl?.let {
                AppRouter.openUrl(it, activity.activityContext)
            }
            BehaviorTracker.instance.trackClick(view)
        }
    }
}
