/*
 * Plays a reward sequence that lights up to four stars and then flies the lit ones onto a
 * CCLessonStarView. playStarAnimation chooses filled or empty art from count, bursts particles
 * from each lit star, and scales all four stars up together. After an 800 ms pause it hides the
 * unlit stars and hands the lit ones to flyStarsToTargets. That method animates each lit star to
 * its matching star view and updates starView when the last one lands. Only after that does it
 * dismiss the dialog and run onEnd.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.plattysoft.leonids.ParticleSystem
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog
import com.liulishuo.overlord.corecourse.wdget.CCLessonStarView

internal class LightUpStarsDialog(context: Context) : FullWidthDialog(context, R.style.CC_Dialog_Full_NoBG) {

    /**
     * The same inflated view serves as the content view and as the host for the post and
     * postDelayed calls that order the steps.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_light_up_stars, null)

    private val starImage1 = view.findViewById<ImageView>(R.id.img_star_1)
    private val starImage2 = view.findViewById<ImageView>(R.id.img_star_2)
    private val starImage3 = view.findViewById<ImageView>(R.id.img_star_3)
    private val starImage4 = view.findViewById<ImageView>(R.id.img_star_4)

    /**
     * Each star image carries its particle anchor view as its tag.
     */
    init {
        val anchor1 = view.findViewById<View>(R.id.view_particle_anchor_1)
        val anchor2 = view.findViewById<View>(R.id.view_particle_anchor_2)
        val anchor3 = view.findViewById<View>(R.id.view_particle_anchor_3)
        val anchor4 = view.findViewById<View>(R.id.view_particle_anchor_4)
        starImage1.setTag(anchor1)
        starImage2.setTag(anchor2)
        starImage3.setTag(anchor3)
        starImage4.setTag(anchor4)
        setContentView(view)
    }

    override fun onBackPressed() {
        // Back presses are ignored.
        return
    }

    /**
     * count sets how many stars light, starting from star 1. For example, count = 2 fills stars 1
     * and 2, leaves stars 3 and 4 empty, and makes stars = [starImage1, starImage2]. Values above
     * 4 act like 4.
     */
    fun playStarAnimation(count: Int, starView: CCLessonStarView, onEnd: Runnable?) {
        starImage4.setImageResource(if (count > 3) R.drawable.icon_star_xl_2 else R.drawable.icon_star_empty_xl)
        starImage3.setImageResource(if (count > 2) R.drawable.icon_star_xl_2 else R.drawable.icon_star_empty_xl)
        starImage2.setImageResource(if (count > 1) R.drawable.icon_star_xl_2 else R.drawable.icon_star_empty_xl)
        starImage1.setImageResource(if (count > 0) R.drawable.icon_star_xl_2 else R.drawable.icon_star_empty_xl)

        val stars = ArrayList<ImageView>()
        if (count > 0) {
            stars.add(starImage1)
        }
        if (count > 1) {
            stars.add(starImage2)
        }
        if (count > 2) {
            stars.add(starImage3)
        }
        if (count > 3) {
            stars.add(starImage4)
        }

        // All four stars grow from 0 to full size together over 300 ms, lit or not.
        val scaleAnimator = ValueAnimator.ofFloat(0f, 1f)
        scaleAnimator.duration = 300
        scaleAnimator.interpolator = CubicBezierInterpolator(0.45f, 0.5f, 0.5f, 1.3f)
        scaleAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            starImage1.scaleX = value
            starImage1.scaleY = value
            starImage2.scaleX = value
            starImage2.scaleY = value
            starImage3.scaleY = value
            starImage3.scaleX = value
            starImage4.scaleX = value
            starImage4.scaleY = value
        }
        scaleAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                starImage1.visibility = View.VISIBLE
                starImage1.visibility = View.VISIBLE
                starImage2.visibility = View.VISIBLE
                starImage2.visibility = View.VISIBLE
                starImage3.visibility = View.VISIBLE
                starImage3.visibility = View.VISIBLE
                starImage4.visibility = View.VISIBLE
                starImage4.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The pop is held for 800 ms. Then the background is cleared and the unlit stars
                // are hidden, so only the lit ones fly.
                view.postDelayed({
                    view.background = ColorDrawable(Color.TRANSPARENT)
                    if (!stars.contains(starImage1)) {
                        starImage1.visibility = View.INVISIBLE
                    }
                    if (!stars.contains(starImage2)) {
                        starImage2.visibility = View.INVISIBLE
                    }
                    if (!stars.contains(starImage3)) {
                        starImage3.visibility = View.INVISIBLE
                    }
                    if (!stars.contains(starImage4)) {
                        starImage4.visibility = View.INVISIBLE
                    }
                    flyStarsToTargets(starView, stars, onEnd)
                }, 800)
            }
        })

        // Posting defers the particle bursts until the view has been laid out. The scale animation
        // starts only at the last lit star, so when count is 0 or less the loop never runs:
        // nothing animates, the dialog stays open and onEnd is not called.
        view.post {
            for (i in 0 until stars.size) {
                // The cast requires the dialog's context to be an Activity. Each lit star emits a
                // one-shot burst of 40 particles.
                ParticleSystem(view.context as Activity, 40, R.drawable.ic_particle_yellow, 800L)
                        .setRotationSpeedRange(0.06f, 0.11f)
                        .setScaleRange(0.3f, 1f)
                        .setFadeOut(600L, AccelerateInterpolator())
                        .oneShot(stars[i], 40, AccelerateInterpolator())

                if (i == stars.size - 1) {
                    scaleAnimator.start()
                }
            }
        }
    }

    // Moves each lit star onto its slot in the lesson star view.
    private fun flyStarsToTargets(starView: CCLessonStarView, targets: List<View>, onEnd: Runnable?) {
        // This ratio shrinks a star to the size of a slot in starView. For example, a starViewSize
        // of 40 and a star width of 120 give 0.333. A width of 0 makes the ratio infinite or NaN.
        val scale = starView.starViewSize * 1F / starImage1.width
        val animatorSets = ArrayList<AnimatorSet>()
        for (i in 0 until targets.size) {
            val set = AnimatorSet()
            val view = targets[i]
            val scaleListener = ScaleUpdateListener(view)
            // A NaN scale falls back to 1, so the star keeps its size instead of breaking the
            // animation.
            val scaleAnimator = ValueAnimator.ofFloat(1F, if (scale.isNaN()) 1f else scale)
            scaleAnimator.addUpdateListener(scaleListener)
            // The i-th lit star targets starView.getStarView(i + 1).
            val targetStarView = starView.getStarView(i + 1)
            val startX = DensityUtil.getLocationX(view) * 1F
            // The half width difference is subtracted so the star's centre lands on the target's
            // centre. For example, a star 120 wide and a target 40 wide give (120 - 40) / 2 = 40,
            // computed in integer math before the float conversion.
            val endX = Rect().apply {
                targetStarView.getGlobalVisibleRect(this)
            }.left - (view.width - targetStarView.width) / 2 * 1F
            val xAnimator = ObjectAnimator.ofFloat(view,
                    "translationX", view.translationX, endX - startX)
            val startY = DensityUtil.getLocationY(view) * 1F
            val endY = DensityUtil.getLocationY(targetStarView) - (view.height - targetStarView.height) / 2 * 1F
            val yAnimator = ObjectAnimator.ofFloat(view,
                    "translationY", view.translationY, endY - startY)
            set.play(scaleAnimator).with(xAnimator).with(yAnimator)
            set.duration = 600
            // Starts are staggered by 100 ms. With three stars they start at 0, 100 and 200 ms,
            // and all last 600 ms, so the last one started ends last, at 800 ms.
            set.startDelay = (i * 100).toLong()
            set.interpolator = CubicBezierInterpolator(0.6f, 0f, 0.2f, 1f)
            animatorSets.add(set)
            // Only the last set gets the end listener, because it is the final one to finish.
            if (i == targets.size - 1) {
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // starView is set to the lit count, and dismiss plus onEnd are posted to
                        // starView so they run afterwards.
                        starView.setStars(targets.size)
                        starView.post {
                            dismiss()
                            onEnd?.run()
                        }
                    }
                })
            }
            set.start()
        }
    }
}
