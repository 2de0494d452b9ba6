/*
 * Shows a promotion's remaining time as a day count or an hh : mm : ss clock, and opens the
 * presale web page when tapped. The view starts GONE, setPackage shows it and starts tick, and
 * tick keeps posting itself on a Handler. stop cancels everything the Handler has pending. A
 * negative remaining time hides the view and ends the chain.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.brick.ums.UmsParam
import com.liulishuo.lingodarwin.center.base.activity.UmsActivity
import com.liulishuo.lingodarwin.center.config.CenterConfig
import com.liulishuo.lingodarwin.center.util.ViewUtils
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.web.api.WebRouter
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.NCCPackagePromotion

class PromotionFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Remaining seconds; -1 means nothing to count.
     */
    private var remainTime: Long = -1L

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view.
     */
    private val updateHandler: Handler = Handler()

    init {
        View.inflate(context, R.layout.view_promotion_floating, this)
        tag = viewTag
        visibility = View.GONE
    }

    private fun tick() {
        if (remainTime < 0) {
            visibility = View.GONE
            return
        }
        val step: Long
        // Uses float division, so 259201 s (about 3.00001 days) shows days, while exactly 259200 s
        // shows the clock.
        if (remainTime.toFloat() / 3600 / 24 > 3) {
            // More than three days left: show the day count and wake up at the next day boundary.
            findViewById<TextView>(R.id.promotionFloatingLeft).visibility = View.VISIBLE
            findViewById<TextView>(R.id.promotionFloatingUnit).visibility = View.VISIBLE
            // Sleeps until the next whole-day boundary, for example 300000 % 86400 = 40800 s. A
            // remainder of 0 becomes 1, since a step of 0 would repost at once without counting
            // down.
            val l1 = remainTime % 86400
            step = if (l1 != 0L) l1 else 1L
            findViewById<TextView>(R.id.promotionFloatingDaysTv).text = (remainTime / 3600 / 24).toString()
        } else {
            // Otherwise count down every second as hh : mm : ss.
            findViewById<TextView>(R.id.promotionFloatingLeft).visibility = View.GONE
            findViewById<TextView>(R.id.promotionFloatingUnit).visibility = View.GONE
            // Hours are not capped at 24, so 259200 s shows 72 : 00 : 00 and 3725 s shows 01 : 02
            // : 05.
            val hour = remainTime / 3600
            val min = (remainTime - 3600 * hour) / 60
            val sec = remainTime - 3600 * hour - 60 * min
            findViewById<TextView>(R.id.promotionFloatingDaysTv).text =
                String.format("%02d : %02d : %02d", hour, min, sec)
            step = 1
        }
        // Decremented before the wait, so the view hides on the tick after 00 : 00 : 00.
        remainTime -= step
        updateHandler.postDelayed(this::tick, 1000 * step)
    }

    fun setPackage(promotion: NCCPackagePromotion) {
        visibility = View.VISIBLE
        remainTime = promotion.remainTimeInSec
        setOnClickListener {
            val webRouter = PluginManager.get(WebRouter::class.java)
            webRouter.navigate(context, String.format("%s/general-presale", CenterConfig.getWebBaseUrl()))
            // The click is logged only when the hosting activity is a UmsActivity.
            val activity = ViewUtils.findActivity(this)
            (activity as? UmsActivity)?.doUmsAction(
                "promotion_click_floating",
                UmsParam("id", promotion.id.toString())
            )
        }
        tick()
    }

    fun stop() {
        // Keeps remainTime and the layout space, and removing all pending ticks freezes the
        // countdown.
        visibility = View.INVISIBLE
        updateHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private var viewTag = "promotion.floating.view"
    }
}
