/*
 * Shows a pill with an analysis Lottie animation and a processing text, then morphs it into an
 * entrance that shows a bot title, an intro and an arrow. fill must run first: it sets the texts,
 * measures the start and end widths, starts the analysis animation and launches animatorSet. After
 * a 2 s delay, the set fades the three views in over 200 ms. The title fade's per-frame fraction
 * drives layoutByFraction, which grows the background and the icon, and when the set ends the
 * Lottie view switches to a static blink animation.
 */
package com.liulishuo.overlord.course.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.model.QuizBotEntranceModel
import com.liulishuo.ui.widget.SafeLottieAnimationView

/**
 * 展示分析中 -> bot入口的动画
 */
class QuizBotEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Set to 36dp in init; the icon grows from this size by 8dp during the morph.
     */
    private val startIconSize: Int
    private var startHeight: Int = DensityUtil.dp2px(60)
    private var startWidth: Int = 0
    /**
     * Subtracted from the screen width to cap the width of both texts.
     */
    private val maxTextMargin = DensityUtil.dp2px(156)
    private val startPadding = DensityUtil.dp2px(72)
    private val endPadding = DensityUtil.dp2px(112)
    private var endWidth: Int = 0

    /**
     * Built on first use, after init has inflated the layout, so findViewById finds the children.
     * startDelay and duration on the set apply to each child animator.
     */
    private val animatorSet: AnimatorSet by lazy {
        AnimatorSet().apply {
            startDelay = 2000
            duration = 200
            ObjectAnimator.ofFloat(findViewById<TextView>(CourseResources.Id.tvBotTitle), "alpha", 0f, 1f)
                .apply {
                    // listen to fraction
                    addUpdateListener {
                        val visibility = findViewById<TextView>(CourseResources.Id.tvProcessing).visibility
                        // Hides the processing text on the first frame; the visibility check stops
                        // later frames from repeating the call.
                        if (visibility == View.VISIBLE) {
                            findViewById<TextView>(CourseResources.Id.tvProcessing).makeGone()
                        }
                        layoutByFraction(it.animatedFraction)
                    }
                    // play(...).with(...) starts all three fades together.
                    play(this)
                        .with(ObjectAnimator.ofFloat(findViewById<TextView>(CourseResources.Id.tvBotIntro), "alpha", 0f, 1f))
                        .with(ObjectAnimator.ofFloat(findViewById<ImageView>(CourseResources.Id.ivGreenArrow), "alpha", 0f, 1f))
                }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Once the morph is done, the analysis animation is replaced by the static
                    // blink animation, which is then played.
                    findViewById<SafeLottieAnimationView?>(CourseResources.Id.lottieAlix)?.clearAnimation()
                    findViewById<SafeLottieAnimationView>(CourseResources.Id.lottieAlix)?.setAnimation("bot_entrance_blink_static.json")
                    findViewById<SafeLottieAnimationView>(CourseResources.Id.lottieAlix)?.playAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }
    }

    init {
        // Inflates with this view as the root, so the children are attached directly and can be
        // found by findViewById from here on.
        LayoutInflater.from(context).inflate(CourseResources.Layout2.course_quiz_result_bot_entrance, this)

        startIconSize = DensityUtil.dp2px(36)
    }

    fun fill(model: QuizBotEntranceModel) {
        CourseLog.logInfo("QuizBotEntranceView", "fill quiz bot entrance")
        // The starting pill width is tvProcessing's current measured width plus 72dp.
        startWidth = findViewById<TextView>(CourseResources.Id.tvProcessing).run { measuredWidth + startPadding }
        val maxWidth = DensityUtil.getScreenWidth() - maxTextMargin
        findViewById<TextView>(CourseResources.Id.tvBotTitle).run {
            text = model.result ?: ""
            setMaxWidth(maxWidth)
            // Measuring with UNSPECIFIED lets the text take its natural width, capped by maxWidth,
            // so measuredWidth can be read before any layout pass.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        findViewById<TextView>(CourseResources.Id.tvBotIntro).run {
            text = model.intro ?: ""
            setMaxWidth(maxWidth)
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        // For example, with a 200px title and a 260px intro, endWidth is 260px plus 112dp.
        endWidth = Math.max(findViewById<TextView>(CourseResources.Id.tvBotTitle).measuredWidth,
                findViewById<TextView>(CourseResources.Id.tvBotIntro).measuredWidth) + endPadding

        // Writes the width into the existing params without reassigning them, so it takes effect
        // at the next layout pass.
        findViewById<View>(CourseResources.Id.vBotEntranceBg).layoutParams.width = startWidth
        findViewById<SafeLottieAnimationView>(CourseResources.Id.lottieAlix).setAnimation("bot_entrance_analysis.json")
        findViewById<SafeLottieAnimationView>(CourseResources.Id.lottieAlix).playAnimation()
        // Calling fill again restarts the same lazily built set.
        animatorSet.start()
    }

    private fun layoutByFraction(animatedFraction: Float) {
        val bg = findViewById<View>(CourseResources.Id.vBotEntranceBg)
        bg.layoutParams.apply {
            // For example, with startWidth 300px, endWidth 500px and fraction 0.5, the width is
            // 400px. The height grows from 60dp to 68dp.
            width = (startWidth + (endWidth - startWidth) * animatedFraction).toInt()
            height = (startHeight + DensityUtil.dp2px(8) * animatedFraction).toInt()
        }.also {
            // Reassigning layoutParams requests a new layout, so each frame's size is applied.
            bg.layoutParams = it
        }
        // 修改图标大小
        findViewById<SafeLottieAnimationView>(CourseResources.Id.lottieAlix).let {
            it.layoutParams.apply {
                // Width and height both grow from 36dp to 44dp, so the icon stays square.
                width = (startIconSize + DensityUtil.dp2px(8) * animatedFraction).toInt()
                height = (startIconSize + DensityUtil.dp2px(8) * animatedFraction).toInt()
            }.also { newParams ->
                it.layoutParams = newParams
            }
        }
    }
}
