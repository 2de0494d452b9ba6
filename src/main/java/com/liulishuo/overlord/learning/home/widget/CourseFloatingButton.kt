/*
 * A floating card, inflated from its own layout, that shows one elite or free course with a
 * thumbnail, title, progress line and study button, and slides down out of view or back up.
 * showButton and hideButton animate translationY between 0 and a fixed offset, each cancelling the
 * other's running animator, which they track through listener callbacks. Each setCourse overload
 * sets the visibility of every view it touches in both directions, so a card reused for another
 * course keeps no stale state, and gives the button a click listener bound to that course and
 * callback.
 */
package com.liulishuo.overlord.learning.home.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.ui.widget.RoundImageView

class CourseFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before the property initialisers below, and it must run before any setCourse call,
     * because every findViewById lookup there depends on the inflated child views.
     */
    init {
        View.inflate(context, R.layout.learning_view_course_floating_btn, this)
    }

    /**
     * Slide distance for hiding; isHidden compares against it, so the card counts as hidden only
     * after it has moved the full distance.
     */
    private val hiddenTranslationY = DensityUtil.dpToPxFloat(60F)
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd, which also fires after cancel, so a
     * non-null value means a show animation is still in progress.
     */
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    private var shownTranslationY = 0F

    fun showButton() {
        // Acts only when the card is fully hidden, so a call made while a hide animation is
        // partway through leaves that hide running.
        if (isHidden()) {
            hideAnimator?.cancel()
            if (showAnimator?.isRunning == true) return

            ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, shownTranslationY).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        showAnimator = animation
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        showAnimator = null
                    }
                })
            }.start()
        }
    }

    fun hideButton() {
        // Runs whenever the card is not fully down, including partway through a show, which it
        // cancels first.
        if (!isHidden()) {
            showAnimator?.cancel()
            if (hideAnimator?.isRunning == true) return

            // Given a single value, the animator starts from the current translationY, so a hide
            // that interrupts a show continues from where the card stopped.
            ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, hiddenTranslationY).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        hideAnimator = animation
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        hideAnimator = null
                    }
                })
            }.start()
        }
    }

    private fun isHidden(): Boolean = translationY >= hiddenTranslationY

    fun setCourse(course: EliteCoursePage.EliteCourse, onLearnCourse: (EliteCoursePage.EliteCourse) -> Unit) {
        makeVisible()
        val renderNoProgressUI = {
            findViewById<TextView>(R.id.tvGoingToLearn).makeVisible()
            findViewById<TextView>(R.id.tvCourseDesc).makeGone()
            findViewById<TextView>(R.id.tvCourseStudy).setText(R.string.learning_study_now)
        }

        val learningProgress = course.learningProgress
        if (learningProgress == null) {
            renderNoProgressUI()
        } else {
            // A current of 0 or less counts as not started, the same as no progress at all.
            if (learningProgress.current <= 0) {
                renderNoProgressUI()
            } else {
                findViewById<TextView>(R.id.tvGoingToLearn).makeGone()
                val courseDesc = findViewById<TextView>(R.id.tvCourseDesc)
                findViewById<TextView>(R.id.tvCourseDesc).makeVisible()
                // courseType is compared with the raw enum values; for example, DarwinCore with
                // current 3 and end 10 passes 3 and 10 as the format arguments.
                when (course.courseType) {
                    LearningApi.EliteCourseType.DarwinCore.value -> {
                        courseDesc.text =
                            context.getString(
                                R.string.learning_progress_darwin_core,
                                learningProgress.current,
                                learningProgress.end
                            )
                    }
                    LearningApi.EliteCourseType.DarwinTe.value -> {
                        findViewById<TextView>(R.id.tvCourseDesc).makeGone()
                        courseDesc.text = ""
                    }
                    LearningApi.EliteCourseType.Bell.value -> {
                        courseDesc.text =
                            context.getString(
                                R.string.learning_progress_bell,
                                learningProgress.current,
                                learningProgress.end
                            )
                    }
                    else -> {
                        // Any other type, such as DarwinFreetalk, shows the course subtitle
                        // instead of a counter.
                        courseDesc.text = course.subtitle
                    }
                }
                findViewById<TextView>(R.id.tvCourseStudy).setText(R.string.learning_continue_study)
            }
        }

        findViewById<TextView>(R.id.tvEliteFlag).makeVisible()
        // The thumbnail cover is preferred, and the full cover is used only when it is null.
        findViewById<RoundImageView>(R.id.imgThumb).loadImgFromNetWork(
            course.thumbCoverUrl ?: course.coverUrl
        )

        // Only the study button is clickable; each call replaces the previous listener, so the
        // last course set is the one that gets launched.
        findViewById<TextView>(R.id.tvCourseStudy).setOnClickListener(
            CourseClickListener(
                onLearnCourse,
                course
            )
        )
        findViewById<TextView>(R.id.tvCourseName).text = course.mainTitle
        // Children receive touches first, and whatever they leave is consumed here instead of
        // passing to the views behind the card.
        setOnTouchListener(NoOpTouchListener)
    }

    fun setCourse(
        course: FreeCoursePage.FreeCourse,
        onLearnCourse: (FreeCoursePage.FreeCourse) -> Unit
    ) {
        makeVisible()
        // progress is a fraction; for example, 0.375 shows 37, because toInt truncates.
        if (course.progress <= 0f) {
            findViewById<TextView>(R.id.tvGoingToLearn).makeVisible()
            findViewById<TextView>(R.id.tvCourseDesc).makeGone()
            findViewById<TextView>(R.id.tvCourseStudy).setText(R.string.learning_study_now)
        } else {
            findViewById<TextView>(R.id.tvGoingToLearn).makeGone()
            findViewById<TextView>(R.id.tvCourseDesc).makeVisible()
            findViewById<TextView>(R.id.tvCourseDesc).text =
                resources.getString(
                    R.string.learning_progress_free_course,
                    (course.progress * 100).toInt()
                )
            findViewById<TextView>(R.id.tvCourseStudy).setText(R.string.learning_continue_study)
        }

        // Hidden explicitly, because an earlier elite setCourse call may have shown it.
        findViewById<TextView>(R.id.tvEliteFlag).makeGone()
        findViewById<RoundImageView>(R.id.imgThumb).loadImgFromNetWork(course.cover)
        findViewById<TextView>(R.id.tvCourseStudy).setOnClickListener(
            FreeCourseClickListener(
                onLearnCourse,
                course
            )
        )
        findViewById<TextView>(R.id.tvCourseName).text = course.title
    }
}
