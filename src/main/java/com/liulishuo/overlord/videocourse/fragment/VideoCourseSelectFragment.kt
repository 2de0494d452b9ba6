/*
 * Builds a multiple-choice question from the view model. Each stem string becomes an HTML-rendered
 * line in the title container, and each choice becomes a tappable row in the select container,
 * with its Choice stored in the row's tag. A tap disables every row and logs the answer. A right
 * answer marks the row, plays a sound and notifies the practice activity. A wrong answer marks the
 * row, plays another sound and, one second later, highlights the correct rows and notifies the
 * activity. The sound player is created with the view and released in onDestroy.
 */
package com.liulishuo.overlord.videocourse.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.ui.util.children
import com.liulishuo.overlord.videocourse.VideoCourseResources
import com.liulishuo.overlord.videocourse.activity.VideoCoursePracticeActivity
import com.liulishuo.overlord.videocourse.model.Choice
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class VideoCourseSelectFragment :
    VideoCourseFragment(VideoCourseResources.Layout2.fragment_video_course_select) {

    /**
     * Created in initView and released in onDestroy; it stays null if initView returned early for
     * lack of a context.
     */
    private var exerciseHelper: SoundEffectManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Without a context neither the player nor the rows can be built, so the question area
        // stays empty.
        val ctxLet = context
        if (ctxLet == null) {
            return
        }
        exerciseHelper = SoundEffectManager().apply {
            initPlayer(ctxLet, lifecycle)
        }
        (viewModel.getMct())?.apply {

            val stems = stemTexts
            // A null stem list adds no title lines; flag 0 parses each stem in legacy HTML mode.
            stems?.forEach { text ->
                val textItem = layoutInflater.inflate(
                    VideoCourseResources.Layout2.video_course_mct_text, null
                ) as TextView
                textItem.text = HtmlCompat.fromHtml(text, 0)
                val titleWrapper =
                    view!!.findViewById<LinearLayout>(VideoCourseResources.Id.question_title)
                titleWrapper?.addView(textItem)
            }

            // Only the values are used. Each row keeps its Choice in the tag, which
            // highlightAnswers casts back, so every child of select_content must carry a Choice.
            for ((_, value) in choice.entries) {
                val textItem = layoutInflater.inflate(
                    VideoCourseResources.Layout2.multi_choice_item, null
                ) as TextView
                textItem.text = value.text
                textItem.tag = value
                textItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)

                textItem.setOnClickListener {
                    getBaseActivity()?.doUmsAction("answer_question", "activity_id" to getActivityId())
                    // Disabled rows get no further clicks, so this listener runs for only one tap
                    // per question.
                    disableSelectContent()
                    if (value.checked) {
                        textItem.setBackgroundResource(
                            VideoCourseResources.Drawable2.bg_multi_choice_right
                        )
                        // The activity is notified here at once; on a wrong answer it is notified
                        // later from highlightAnswers instead.
                        exerciseHelper?.play(1)
                        (activity as? VideoCoursePracticeActivity)?.onQuestionAnswered()
                    } else {
                        textItem.setBackgroundResource(
                            VideoCourseResources.Drawable2.bg_multi_choice_error
                        )
                        exerciseHelper?.play(2)

                        // reveal the correct answer after a short delay
                        Completable.timer(1000, TimeUnit.MILLISECONDS)
                            .observeOn(SchedulerProvider.mainScheduler)
                            .doOnComplete {
                                // Runs on the main scheduler because it changes view colors and
                                // backgrounds; the subscription goes to addDisposable.
                                highlightAnswers()
                            }.subscribe().let(::addDisposable)
                    }
                    BehaviorTracker.reportClick(it)
                }
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.toPxInt(52)
                )
                params.setMargins(0, DensityUtils.toPxInt(8), 0, 0)
                val selectContent =
                    view!!.findViewById<LinearLayout>(VideoCourseResources.Id.select_content)
                selectContent?.addView(textItem, params)
            }
        }
    }

    /**
     * Does nothing if the container is missing, but throws if the fragment has no view.
     */
    private fun disableSelectContent() {
        (view!!.findViewById<LinearLayout?>(VideoCourseResources.Id.select_content))?.also { v ->
            v.children?.forEach { child ->
                child.isEnabled = false
            }
        }
    }

    /**
     * Notifies the activity, then gives rows whose Choice is checked green text and the correct
     * background, and resets every other row, including the wrong one tapped, to the normal
     * background.
     */
    private fun highlightAnswers() {
        (activity as? VideoCoursePracticeActivity)?.onQuestionAnswered()

        (view!!.findViewById<LinearLayout?>(VideoCourseResources.Id.select_content))?.also { v ->
            v.children?.forEach { child ->
                val item = child.tag as Choice
                if (item.checked) {
                    val color = ContextCompat.getColor(
                        child.context, VideoCourseResources.Color2.ol_font_static_green
                    )
                    (child as? TextView)?.setTextColor(color)
                    child.setBackgroundResource(
                        VideoCourseResources.Drawable2.bg_multi_choice_correct
                    )
                } else {
                    child.setBackgroundResource(
                        VideoCourseResources.Drawable2.bg_multi_choice_normal
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player created in initView; the null check covers fragments that never got a
        // context.
        exerciseHelper?.release()
    }
}
