/*
 * Base view for explore banners: bindBanner sets a click handler that reports the banner's fields
 * to the listener, opens targetUrl through AppRouter if it is present, and records the click for
 * behavior tracking.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker

open class BaseBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    open fun bindBanner(data: DmpBannerModel, callback: BannerClickListener) {
        // Each bind replaces the previous click listener, so only the latest data and callback are
        // used.
        setOnClickListener {
            ExploreLogger.d(TAG, "onBannerClick of ${data.toString()}")
            callback.onExploreBannerClick(data.targetUrl, data.style, data.boxId, data.resourceId, data.strategyId)
            // The listener is told of the click even when targetUrl is null; only navigation is
            // skipped.
            data.targetUrl?.let { targetUrl ->
                AppRouter.navigate(targetUrl, context)
            }
            BehaviorTracker.onViewClicked(it)
        }
        ExploreLogger.d(TAG, "onBannerLoaded of $data")
    }

    companion object {
        private const val TAG = "BaseBannerView"
    }
}
