/*
 * Click handler for the worst-sentence comment: it logs a click event with the target URL and
 * sentence score, opens that URL through AppRouter, then records the click with BehaviorTracker.
 */
package com.liulishuo.overlord.course.activity

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.course.model.QuizResultSentenceComment
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class WorstSentenceClickListener(
    private val comment: QuizResultSentenceComment,
    private val activity: QuizResultActivity,
    private val view: TextView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // worstSentence may be null, in which case the score is logged as null.
        val sentence = activity.worstSentence
        activity.doUmsAction(
            "click_worst_sentence_ad",
            "uri" to comment.targetUrl,
            "sentence_score" to sentence?.score
        )
        AppRouter.navigate(comment.targetUrl, activity)
        BehaviorTracker.trackClick(v)
    }
}
