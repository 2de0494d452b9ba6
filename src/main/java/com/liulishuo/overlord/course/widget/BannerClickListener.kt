/*
 * Handles a tap on the feedback banner by reporting a click action whose link is chosen from the
 * button id, then opening the second element of pair through the app router, then recording the
 * click.
 */
package com.liulishuo.overlord.course.widget

import android.view.View
import android.widget.ImageView

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.QuizResultFeedback
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class BannerClickListener(
    private val imageView: ImageView,
    private val pair: Pair<String?, String?>,
    private val buttonId: Int,
    private val feedback: QuizResultFeedback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = imageView.context
        (context as? UmsActionHost)?.doUmsAction(
            "click_feedback_banner",
            "uri" to when (buttonId) {
                R.id.btnVeryHelpful -> feedback.lot.targetUrl
                R.id.btnALittle -> feedback.some.targetUrl
                else -> feedback.none.targetUrl
            }
        )
        // A null second element throws here, before the click is tracked.
        AppRouter.navigate(pair.second!!, imageView.context)
        BehaviorTracker.trackClick(v)
    }
}
