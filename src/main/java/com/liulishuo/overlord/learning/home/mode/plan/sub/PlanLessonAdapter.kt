/*
 * Binds lesson entries into rows of a study-plan list, showing an optional course header, lesson
 * titles, an optional spacer, a state icon and a layered background. The caller sets a single
 * animation flag, and convert reads it on every bind. With the flag off, or for rows that match no
 * animated case, bindLessonState draws static locked, current or checked visuals from the lesson's
 * checked and unlocked flags. With the flag on, a checked row first shows unlock visuals and then,
 * after about one second, bounces, reveals an orange layer and fades to the checked icon. An
 * unlocked, unchecked row bounces, reveals a green layer and plays its unlock Lottie after 3.3
 * seconds.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.overlord.learning.home.widget.SwitchColorView
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.ui.widget.SafeLottieAnimationView

/**
 * A null context skips the animated branches' setup and the background drawable in
 * bindLessonState, but text, visibility and the state icon are still bound.
 */
class PlanLessonAdapter(private val context: Context?) :
    BaseQuickAdapter<LessonEntity, BaseViewHolder>(LearningResource.LayoutRes2.learning_view_item_plan_lesson, null) {

    /**
     * Read during every bind, so calling setAnimationEnabled before a refresh decides whether the
     * rebound rows animate or draw static state.
     */
    private var animationEnabled = false

    override fun convert(helper: BaseViewHolder, item: LessonEntity) {
        // The course header is hidden explicitly in the else branch so a recycled row that showed
        // a course does not keep it.
        if (item.showCourse) {
            helper.itemView.findViewById<LinearLayout>(LearningResource.IdRes2.llCourseContainer)
                .makeVisible()
            helper.itemView.findViewById<RoundImageView>(LearningResource.IdRes2.imgCourseThumb)
                .loadImgFromNetWork(
                    item.course.coverUrl
                )
            helper.itemView.findViewById<TextView>(LearningResource.IdRes2.tvCourseTitle).text =
                item.course.title
        } else {
            helper.itemView.findViewById<LinearLayout>(LearningResource.IdRes2.llCourseContainer)
                .makeGone()
        }
        helper.itemView.findViewById<TextView>(LearningResource.IdRes2.tvLessonTitle).text =
            item.lesson.title
        helper.itemView.findViewById<TextView>(LearningResource.IdRes2.tvLessonSubtitle).text =
            item.lesson.subtitle

        if (item.showSpace) {
            helper.itemView.findViewById<Space>(LearningResource.IdRes2.space).makeVisible()
        } else {
            helper.itemView.findViewById<Space>(LearningResource.IdRes2.space).makeGone()
        }

        // Clicks on the lesson frame go to the adapter's child-click listener rather than the
        // item-click listener.
        helper.addOnClickListener(LearningResource.IdRes2.flLesson)

        if (animationEnabled) {
            // The expression equals adapterPosition, so the check below reads the data entry at
            // that index, with any header offset included.
            val nextPosition = helper.adapterPosition - 1 + 1
            when {
                // This branch needs the lesson checked and either the index past the last data
                // entry or the entry at that index not checked; an empty data list always takes
                // the past-the-end side.
                item.lesson.checked && (nextPosition > (data.size - 1) || !data[nextPosition].lesson.checked) -> {
                    context?.let { ctx ->
                        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.imgLessonState)
                            .makeGone()
                        helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonUnlock)
                            .makeGone()
                        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonUnlock)
                            .makeVisible()
                        helper.itemView.findViewById<SwitchColorView>(LearningResource.IdRes2.scvLayer)
                            .setLayerDrawable(
                                ContextCompat.getDrawable(
                                    ctx,
                                    LearningResource.DrawableRes.learning_bg_plan_section_lesson_unlock
                            )
                        )
                        // This 500 ms wait plus the 500 ms post inside animateChecked starts the
                        // checked animation about 1000 ms after binding.
                        helper.itemView.postDelayed({
                            animateChecked(helper)
                        }, 500)
                    }

                }
                // A checked lesson that failed the first branch never reaches here and falls
                // through to the static binding.
                item.lesson.unlocked && !item.lesson.checked -> {
                    context?.let { ctx ->
                        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.imgLessonState)
                            .makeGone()
                        helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonUnlock)
                            .makeVisible()
                        animateUnlocked(helper)
                    }
                }
                else -> {
                    // Rows that match neither animated case still get static visuals, which also
                    // hides any leftover Lottie or overlay views.
                    bindLessonState(helper, item)
                }
            }
        } else {
            bindLessonState(helper, item)
        }
    }

    /**
     * Called only from inside context?.let in convert, and context is a val, so the context!!
     * below is non-null when the posted block runs.
     */
    private fun animateChecked(helper: BaseViewHolder) {
        helper.itemView.postDelayed({
            //平移动画
            val pointYFirst =
                ObjectAnimator.ofFloat(
                    helper.itemView.findViewById<FrameLayout>(LearningResource.IdRes2.flLesson),
                    "translationY",
                    0f,
                    DensityUtil.dpToPxFloat(-5)
                )
            // Timing for the bounce: the row rises 5 dp over 300 ms with an ease-out curve.
            pointYFirst.apply {
                duration = 300
                interpolator = CubicBezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
            }
            val pointYSecond =
                ObjectAnimator.ofFloat(
                    helper.itemView.findViewById<FrameLayout>(LearningResource.IdRes2.flLesson),
                    "translationY",
                    DensityUtil.dpToPxFloat(-5),
                    0f
                )
            // The 200 ms start delay holds the row at its peak before the 200 ms ease-in return,
            // so the whole bounce runs 300 + 200 + 200 = 700 ms.
            pointYSecond.apply {
                duration = 200
                interpolator = CubicBezierInterpolator(0.42f, 0.0f, 1.0f, 1.0f)
                startDelay = 200
            }

            // playSequentially starts the return only after the rise ends, so the two translations
            // never fight over translationY.
            val pointAnim = AnimatorSet()
            pointAnim.playSequentially(pointYFirst, pointYSecond)
            pointAnim.start()

            //图层的颜色变化
            helper.itemView.findViewById<SwitchColorView>(LearningResource.IdRes2.scvLayer)
                .startReveal(
                    ContextCompat.getColor(
                        this.context!!,
                        LearningResource.ColorRes.ol_fill_static_orange_light
                )
            )

            //相关的view状态变化
            val iv = CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f)
            // The checked icon is made visible at alpha 0 so the fade below can bring it in from
            // fully transparent.
            helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonChecked)
                .makeVisible()
            helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonChecked)
                .alpha = 0f
            helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonChecked)
                .makeVisible()
            // The unlock icon fades out over 300 ms while the checked icon fades in 100 ms later,
            // so for 200 ms the two overlap.
            helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonUnlock)
                .animate().alpha(0f).setInterpolator(iv).setDuration(300).start()
            helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonChecked)
                .animate().alpha(1f).setInterpolator(iv).setDuration(300).setStartDelay(100)
                .start()
            // The 100 ms delay starts the checked Lottie together with the checked icon's fade-in.
            helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonChecked)?.postDelayed({
                helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonChecked)
                    .playAnimation()
            }, 100)
        }, 500)
    }

    /**
     * Uses the same 700 ms bounce as animateChecked, but with a green reveal and the unlock
     * Lottie, and it is started 3300 ms after binding.
     */
    private fun animateUnlocked(helper: BaseViewHolder) {
        helper.itemView.postDelayed({
            //平移动画
            val pointYFirst =
                ObjectAnimator.ofFloat(
                    helper.itemView.findViewById<FrameLayout>(LearningResource.IdRes2.flLesson),
                    "translationY",
                    0f,
                    DensityUtil.dpToPxFloat(-5)
                )
            pointYFirst.apply {
                duration = 300
                interpolator = CubicBezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
            }
            val pointYSecond =
                ObjectAnimator.ofFloat(
                    helper.itemView.findViewById<FrameLayout>(LearningResource.IdRes2.flLesson),
                    "translationY",
                    DensityUtil.dpToPxFloat(-5),
                    0f
                )
            pointYSecond.apply {
                duration = 200
                interpolator = CubicBezierInterpolator(0.42f, 0.0f, 1.0f, 1.0f)
                startDelay = 200
            }

            val pointAnim = AnimatorSet()
            pointAnim.playSequentially(pointYFirst, pointYSecond)
            pointAnim.start()

            // The reveal color is green here and orange in animateChecked; the background layer
            // set in convert sits beneath it.
            helper.itemView.findViewById<SwitchColorView>(LearningResource.IdRes2.scvLayer)
                .startReveal(
                    ContextCompat.getColor(
                        this.context!!,
                        LearningResource.ColorRes.ol_fill_static_laix_green_light
                )
            )

            // The unlock Lottie was already made visible in convert, so it only needs to start
            // playing here.
            helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonUnlock)
                .playAnimation()
        }, 3300)
    }

    /**
     * Affects only rows bound after the call; it neither triggers a refresh itself nor stops
     * animations already posted.
     */
    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    /**
     * Resets every overlay and Lottie view to gone first, so a recycled row that animated earlier
     * shows only the static state icon.
     */
    private fun bindLessonState(helper: BaseViewHolder, item: LessonEntity) {
        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.imgLessonState)
            .makeVisible()
        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonUnlock).makeGone()
        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.ivLessonChecked)
            .makeGone()
        helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonChecked)
            .makeGone()
        helper.itemView.findViewById<SafeLottieAnimationView>(LearningResource.IdRes2.slavLessonUnlock)
            .makeGone()
        // Checked takes precedence over unlocked; a lesson with neither flag set gets the lock
        // icon.
        helper.itemView.findViewById<ImageView>(LearningResource.IdRes2.imgLessonState)
            .setImageResource(
            when {
                item.lesson.checked ->
                    LearningResource.DrawableRes.learning_ic_plan_lesson_checked
                item.lesson.unlocked && !item.lesson.checked ->
                    LearningResource.DrawableRes.learning_ic_plan_lesson_current
                else ->
                    LearningResource.DrawableRes.learning_ic_plan_lesson_lock
            }
        )

        // The background follows the same precedence as the icon: checked, then unlocked,
        // otherwise locked. It is skipped entirely when context is null.
        context?.let { ctx ->
            helper.itemView.findViewById<SwitchColorView>(LearningResource.IdRes2.scvLayer)
                .setLayerDrawable(
                    when {
                        item.lesson.checked ->
                            ContextCompat.getDrawable(
                                ctx,
                                LearningResource.DrawableRes.learning_bg_plan_section_lesson_checked
                        )
                        item.lesson.unlocked && !item.lesson.checked ->
                            ContextCompat.getDrawable(
                                ctx,
                                LearningResource.DrawableRes.learning_bg_plan_section_lesson_unlock
                        )
                        else ->
                            ContextCompat.getDrawable(
                                ctx,
                                LearningResource.DrawableRes.learning_bg_plan_section_lesson_locked
                        )
                    }
                )
        }
    }
}
