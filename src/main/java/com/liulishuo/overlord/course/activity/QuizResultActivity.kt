package com.liulishuo.overlord.course.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.overlord.course.model.PlanMeta
import com.liulishuo.overlord.course.model.UserActivityModel
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.quiz2.QuizDataStore
import com.liulishuo.overlord.course.quiz2.ScoreColor

/**
 * The native quiz result (the web one is [WebQuizResultActivity]): the dialog's score and stars,
 * the longest run of great answers and the user's sentences with their scores, from QuizDataStore;
 * tapping the sentences opens their transcript ([QuizTranscriptActivity]).
 */
class QuizResultActivity : BaseActivity() {
    companion object LAUNCHER {
        fun launch(context: Context, courseId: String?, maxGreatCount: Int, planMeta: PlanMeta?, umsPageSource: String?) {
            context.startActivity(Intent(context, QuizResultActivity::class.java)
                .putExtra("extracourseid", courseId)
                .putExtra("extra_max_great_count", maxGreatCount)
                .putExtra("extra.plan_meta", planMeta)
                .putExtra("extra_key_source", umsPageSource))
        }

        /** Shows the result of [data] (the quiz's answers) on [activity] again, as after a word's lookup. */
        fun triggerResult(activity: QuizResultActivity, data: UserActivityModel) = activity.run { resultData = data; show(data) }
    }

    /** The quiz's answers that the screen shows (null when the quiz left none). */
    var resultData: UserActivityModel? = null
        private set

    /** The user's lowest-scored sentence (null when there is none). */
    var worstSentence: UserSentenceModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultData = QuizDataStore.getUserActivity(intent.getStringExtra("extracourseid"))
        show(resultData)
    }

    private fun show(userActivity: UserActivityModel?) {
        val courseId = intent.getStringExtra("extracourseid")
        val score = userActivity?.dialog?.score ?: 0
        val sentenceList = QuizDataStore.getUserSentenceList(courseId)
        worstSentence = sentenceList?.minByOrNull { it.score }
        val sentences = sentenceList?.joinToString("\n") { "${it.text}  ${it.score}" }
        val lines = listOf(score.toString(), ScoreColor.getStars(score).toString(),
            intent.getIntExtra("extra_max_great_count", 0).toString(), sentences.orEmpty())
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            lines.forEach { addView(TextView(context).apply { text = it }) }
            // the sentences open their transcript (the recordings with their scores)
            getChildAt(lines.size - 1).setOnClickListener {
                QuizTranscriptActivity.start(context, sentenceList, courseId, userActivity?.unitId, userActivity?.lessonId)
            }
        })
    }
}
