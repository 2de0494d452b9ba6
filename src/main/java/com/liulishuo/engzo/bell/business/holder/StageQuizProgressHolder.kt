/*
 * Binds one study-plan list row that shows lesson progress toward a stage quiz on an
 * IntervalProgressBar with treasure markers, and can replace that bar with a quiz entrance. bind
 * checks the data, then always calls renderProgress to set up the drawable, key points and tip
 * text. It then picks one of three display states: animated progress, which can be followed by a
 * treasure unlock task and the entrance animation; a static entrance; or static progress. The
 * holder's shared state is the inflated contentView and the adapter. A BellPreferences flag limits
 * the unfinished-dubbing toast to a single showing.
 */
package com.liulishuo.engzo.bell.business.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellStageQuizActivity
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.livedata.LessonsRefreshRegistry
import com.liulishuo.engzo.bell.business.model.TreasureStatus
import com.liulishuo.engzo.bell.business.widget.IntervalProgressBar
import com.liulishuo.engzo.bell.business.widget.KeyPointItem
import com.liulishuo.engzo.bell.business.widget.KeyPointStatus
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.lingodarwin.center.util.dp2pxF
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Row holder for BellStudyPlanAdapter; one inflated view is reused across bind calls, so each
 * branch of bind sets the visibilities it depends on instead of relying on earlier state.
 */
class StageQuizProgressHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    private val adapter: BellStudyPlanAdapter
) : BellStudyPlanAdapter.ItemHolder {

    /**
     * Inflated with attachToRoot false, so parent only supplies layout params and the adapter
     * decides where the view is attached.
     */
    private val contentView = inflater.inflate(
        R.layout.holder_bell_stage_quiz_progress, parent, false
    )

    override val view: View
        get() = contentView

    override fun bind(viewData: BellStudyPlanAdapter.ItemData) {
        // Data of another item type is logged and ignored, leaving the row as it was last bound.
        val data = viewData as? BellStudyPlanAdapter.StageQuizProgressData
        if (data == null) {
            BellStudyPlanTag.warn("got wrong data $viewData in StageQuizProgressItem")
            return
        }
        // A negative total stops binding after the type check, before any view is touched.
        if (data.totalLessonCount < 0) return
        // Clamped only for the bar position, e.g. learned 12 of total 10 gives 10; renderProgress
        // still receives the raw counts.
        val learnedLessonCount = data.learnedLessonCount.coerceAtMost(data.totalLessonCount)
        // Runs before every branch so that max, key points and interval ranges are in place before
        // progress is set or animated.
        renderProgress(contentView, data)
        if (data.showProgressAnimation) {
            contentView.findViewById<ConstraintLayout>(R.id.quizEntrance).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.progressTipContainer).visibility = View.VISIBLE
            // The callback runs once the progress animation reaches its target. The treasure task
            // is posted first, then the entrance animation starts.
            contentView.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
                .animateToProgress(learnedLessonCount, true) {
                    if (data.showTreasureUnlockAnimation) postBindProgress(contentView, data)
                    if (data.showEntranceAnimation) animateQuizEntrance(contentView, data)
                }
        } else {
            // Shows the entrance without animation at 144dp, the same end height that
            // createHeightAnimator animates to, so both paths finish at the same size.
            if (data.showQuizEntrance) {
                contentView.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
                    .visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.progressTipContainer)
                    .visibility = View.GONE
                val quizEntrance = contentView.findViewById<ConstraintLayout>(R.id.quizEntrance)
                quizEntrance.layoutParams.height = 144.dp
                quizEntrance.visibility = View.VISIBLE
                quizEntrance.setOnClickListener(buildQuizClickListener(data, adapter))
                // The pop-up action is logged on every bind that takes this branch, including
                // rebinds of the same data.
                data.ums.doUmsAction("quiz_pop_up")
            } else {
                // A value of -1 means no treasure was just finished; any other index defers
                // PostRenderProgressTask before the bar is set.
                if (data.finishedTreasureIndex != -1) {
                    contentView.findViewById<ConstraintLayout>(R.id.quizEntrance).visibility = View.GONE
                    contentView.findViewById<LinearLayout>(R.id.progressTipContainer).visibility = View.VISIBLE
                    postRenderProgress(contentView, data)
                    contentView.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
                        .setProgress(learnedLessonCount)
                } else {
                    contentView.findViewById<LinearLayout>(R.id.progressTipContainer).visibility = View.VISIBLE
                    contentView.findViewById<ConstraintLayout>(R.id.quizEntrance).visibility = View.GONE
                    contentView.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
                        .setProgress(learnedLessonCount)
                }
            }
        }
    }

    /**
     * Configures the bar's look, scale and key points, and fills the tip texts and the dubbing
     * link. It does not choose which of bar or entrance is visible in the end; bind does that
     * afterwards.
     */
    private fun renderProgress(
        contentView: View,
        data: BellStudyPlanAdapter.StageQuizProgressData
    ) {
        with(contentView) {
            val progress = findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
            with(progress.progressDrawable) {
                progressColor = ContextCompat.getColor(
                    context, R.color.bell_comflower
                )
                defaultColor = ContextCompat.getColor(
                    context, R.color.bell_comflower_10
                )
                // The secondary colour is 40% white laid over the progress colour, a lighter shade
                // of the same hue.
                secondaryColor = ColorUtils.compositeColors(
                    ContextCompat.getColor(context, R.color.lls_white_40),
                    progressColor
                )
                // The drawable sizes its treasure marks by its own height and has no track padding.
                barHeight = 2.dp2pxF()
                animDuration = 300L
                lockedDrawable = ContextCompat.getDrawable(context, R.drawable.bell_ic_treasure_locked)
                unlockedDrawable = ContextCompat.getDrawable(context, R.drawable.bell_ic_treasure_unlocked)
                finishedDrawable = ContextCompat.getDrawable(context, R.drawable.bell_ic_treasure_finished)
                endDrawable = ContextCompat.getDrawable(context, R.drawable.bell_ic_treasure_dest)
            }
            // Max is the lesson count, so treasure positions, learned counts and progress all
            // share one lesson-index scale.
            progress.max = data.totalLessonCount
            // Null treasures give an empty key point list rather than leaving old points on the
            // reused bar.
            progress.setKeyPoints(data.treasures?.map { KeyPointItem(it.position, it.status) }
                ?: emptyList())
            markTreasureKeyPoints(contentView, data)
            val leftLessonCount = findViewById<TextView>(R.id.leftLessonCount)
            leftLessonCount.text = (data.totalLessonCount - data.learnedLessonCount).toString()
            findViewById<Group>(R.id.reportGroup).visibility =
                if (data.hasPendingReport) View.VISIBLE else View.GONE
            progress.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.progressTipContainer).visibility = View.VISIBLE
            val preTipView = (findViewById<TextView>(R.id.preLeftLessonTip))
            val postTipView = findViewById<TextView>(R.id.postLeftLessonTip)
            // Tips 1 and 2 are used without treasures and tips 3 and 4 with treasures, so the
            // sentence around the number matches what it counts.
            if (data.treasures.isNullOrEmpty()) {
                preTipView.text = context.getString(R.string.bell_study_plan_stage_quiz_progress_tip_1)
                postTipView.text = context.getString(R.string.bell_study_plan_stage_quiz_progress_tip_2)
            } else {
                preTipView.text = context.getString(R.string.bell_study_plan_stage_quiz_progress_tip_3)
                postTipView.text = context.getString(R.string.bell_study_plan_stage_quiz_progress_tip_4)
            }
            // Count lessons up to the next treasure if one lies ahead, otherwise up to the end.
            val leftLesson =
                data.treasures?.any { it.position > data.learnedLessonCount } == true
            // Example: with treasures at 5 and 10 and 7 lessons learned, the first position above
            // 7 is 10, so the text is 3. With no treasure ahead, total 20 and learned 7 give 13.
            // The return@with keeps the text written earlier.
            with(leftLesson) {
                val lessonText = if (this) {
                    val lesson = data.treasures?.first {
                        it.position > data.learnedLessonCount
                    } ?: return@with
                    "${lesson.position - data.learnedLessonCount}"
                } else {
                    "${data.totalLessonCount - data.learnedLessonCount}"
                }
                leftLessonCount.text = lessonText
            }
            findViewById<Group>(R.id.reportGroup).visibility =
                if (data.hasPendingReport) View.VISIBLE else View.GONE
            val gotoDubbing = findViewById<LinearLayout>(R.id.llGotoDubbing)
            // The dubbing link is shown only when showQuizReport is set; its click listener is set
            // on every bind either way.
            gotoDubbing.visibility = if (data.showQuizReport) View.VISIBLE else View.GONE
            this.findViewById<TextView>(R.id.tvGotoDubbing)
                .setOnClickListener {
                    // The deep link and the logged id both come from the first UNLOCKED treasure's
                    // lesson.
                    val unlockedTreasure =
                        data.treasures?.firstOrNull { it.status == TreasureStatus.UNLOCKED.value }
                    ("overlord://page/dubbingcourse/produce?" +
                                "lessonId=${unlockedTreasure?.lessonInfo?.lessonId}&" +
                                "source=${Source.Dubbing.Bell.value}")
                        .resolveStringDeepLink(adapter.fragment.requireContext())
                    data.ums.doUmsAction(
                        "click_continue_dubbing", "dubbing_lesson_id" to
                                unlockedTreasure?.lessonInfo?.lessonId
                    )
                    BehaviorTracker.instance.trackView(it)
                }
        }
    }

    /**
     * Both checks can apply on the same bind; the finished-treasure range is then set after the
     * locked range.
     */
    private fun markTreasureKeyPoints(
        contentView: View,
        data: BellStudyPlanAdapter.StageQuizProgressData
    ) {
        // Sets a LOCKED interval range at the raw learned count. This happens before the progress
        // animation whose callback posts PostBindProgressTask.
        if (data.showTreasureUnlockAnimation) {
            contentView.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
                .setIntervalRange(
                    data.learnedLessonCount,
                    KeyPointStatus.LOCKED.value
                )
        }
        if (data.finishedTreasureIndex != -1) {
            contentView.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
                .setIntervalRange(
                    data.treasures?.getOrNull(data.finishedTreasureIndex)?.position ?: 0,
                    KeyPointStatus.UNLOCKED.value
                )
        }
    }

    /**
     * view.post queues the task on the view's UI-thread queue, so it runs after the current call
     * stack returns, not inside the animation callback.
     */
    private fun postBindProgress(view: View, data: BellStudyPlanAdapter.StageQuizProgressData) {
        view.post(PostBindProgressTask(data, view))
    }

    private fun postRenderProgress(view: View, data: BellStudyPlanAdapter.StageQuizProgressData) {
        view.post(PostRenderProgressTask(data, view))
    }

    /**
     * Fade-out of the tips and collapse of the bar play together as rootAnimator. The entrance
     * height animator is not started here; it is handed to QuizEntranceAnimationListener with the
     * others. Building it makes the entrance visible at once.
     */
    private fun animateQuizEntrance(
        view: View,
        data: BellStudyPlanAdapter.StageQuizProgressData
    ) {
        val animator1 = view.findViewById<ConstraintLayout>(R.id.quizEntrance)
            .createHeightAnimator()
            .apply {
                duration = 300L
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The toast needs both an UNLOCKED treasure and an unset flag. The flag is
                        // set just before showing, so later entrance animations skip it.
                        val hasShown =
                            BellPreferences.getBoolean(KEY_HAS_SHOWN_TREASURE_NOT_TOTAL_FINISH_TIP, false)
                        if (data.treasures?.any { it.status == TreasureStatus.UNLOCKED.value } == true &&
                            !hasShown) {
                            BellPreferences.putBoolean(KEY_HAS_SHOWN_TREASURE_NOT_TOTAL_FINISH_TIP, true)
                            ToastUtil.show(view.context, R.string.bell_left_dubbing_course_to_finish)
                        }
                        // The entrance becomes clickable only after its height animation ends; the
                        // safe call covers a view no longer in the layout.
                        view.findViewById<ConstraintLayout>(R.id.quizEntrance)?.setOnClickListener(
                                buildQuizClickListener(data, adapter)
                        )
                    }
                })
            }
        val animator2 = view.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
            .createProgressBarAnimator()
            .apply {
                duration = 300L
                // The bar starts 200ms after the fade, so the two-part set runs for 500ms in
                // total.
                startDelay = 200L
            }
        val animator3 = view.findViewById<LinearLayout>(R.id.progressTipContainer)
            .createFadeOutAnimator()
            .apply {
                duration = 300L
            }
        val rootAnimator = AnimatorSet().apply {
            playTogether(animator3, animator2)
            addListener(
                QuizEntranceAnimationListener(animator3, animator2, animator1, view)
            )
        }
        rootAnimator.start()
    }

    /**
     * Sets the view VISIBLE right away and produces integer heights from 0 to 144dp for
     * HeightUpdateListener to apply.
     */
    private fun View.createHeightAnimator(): Animator {
        visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, 144.dp).apply {
            addUpdateListener(HeightUpdateListener(this@createHeightAnimator))
        }
        return animator
    }

    /**
     * Runs a 5dp-to-0 value through ProgressUpdateListener while the bar moves up 30dp, both over
     * the duration the caller sets.
     */
    private fun View.createProgressBarAnimator(): Animator {
        val heightAnimator =
            ValueAnimator.ofInt(5.dp, 0)
                .apply {
                    addUpdateListener(ProgressUpdateListener(this@createProgressBarAnimator))
                }
        val toY = -(30.dp2pxF())
        val translateAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, toY)
        val animator = AnimatorSet().apply {
            playTogether(heightAnimator, translateAnimator)
        }
        return animator
    }

    /**
     * Only alpha goes from 1 to 0; the view's visibility is left unchanged.
     */
    private fun View.createFadeOutAnimator(): Animator {
        return ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
    }

    /**
     * Logs the click. If the adapter already holds a STAGE_QUIZ_REPORT row, the quiz starts only
     * from the dialog's positive button; otherwise it starts at once. The view is tracked on every
     * click, even when the dialog is only shown.
     */
    private fun buildQuizClickListener(
        data: BellStudyPlanAdapter.StageQuizProgressData,
        adapter: BellStudyPlanAdapter
    ): View.OnClickListener {
        return View.OnClickListener {
            data.ums.doUmsAction("click_quiz")
            if (adapter.containsViewType(BellStudyPlanAdapter.ViewType.STAGE_QUIZ_REPORT)) {
                DialogBuilder.create(it.context)
                    .setTitleText(R.string.bell_study_plan_have_unread_stage_quiz_report_title)
                    .setContentText(R.string.bell_study_plan_have_unread_stage_quiz_report_content)
                    .setNegativeText(R.string.bell_think_again)
                    .setPositiveText(R.string.bell_start_testing)
                    .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                        override fun onClick(upDirect: Boolean, dialogView: View): Boolean {
                            if (upDirect) {
                                launchQuiz(it.context, data.algorithmEnv, data.ums)
                            }
                            return false
                        }
                    }).show()
            } else {
                launchQuiz(it.context, data.algorithmEnv, data.ums)
            }
            BehaviorTracker.instance.trackView(it)
        }
    }

    /**
     * Logs the start, opens BellStageQuizActivity with the algorithm environment, then calls
     * LessonsRefreshRegistry.mark(1).
     */
    private fun launchQuiz(context: Context, algorithmEnv: String, ums: UmsActionHost) {
        BellStudyPlanTag.debug("enter stage quiz")
        ums.doUmsAction("quiz_click_start")
        BellStageQuizActivity.launch(context, algorithmEnv)
        LessonsRefreshRegistry.mark(1)
    }

    companion object {
        /**
         * BellPreferences key for the one-time toast shown after the entrance animation when an
         * unlocked treasure remains.
         */
        private const val KEY_HAS_SHOWN_TREASURE_NOT_TOTAL_FINISH_TIP =
            "bell_has_shown_treasure_not_total_finish_tip"
    }
}
