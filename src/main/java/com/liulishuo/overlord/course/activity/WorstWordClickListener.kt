/*
 * Click handler for the worst-word comment: it logs a click event with the comment's target URL,
 * opens that URL through AppRouter, then records the click with BehaviorTracker.
 */
package com.liulishuo.overlord.course.activity

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.course.model.QuizResultWordComment
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class WorstWordClickListener(
    private val comment: QuizResultWordComment,
    private val activity: QuizResultActivity,
    private val view: TextView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.doUmsAction("click_worst_word_ad", "uri" to comment.targetUrl)
        AppRouter.navigate(comment.targetUrl, activity)
        BehaviorTracker.trackClick(v)
    }
}
