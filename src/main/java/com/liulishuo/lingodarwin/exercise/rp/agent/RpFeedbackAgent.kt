/*
 * Plays the role-play result animation once output ends. The right role and the text box fade out,
 * the left role moves to the center of its parent, and then the score number pops in. Each step
 * starts from the previous spring's end action, so the score shows only after the left role has
 * arrived. The integer result is captured in result2 at output end and shown later. For correct
 * and incorrect results a background and a sound are chosen, and a correct result also bursts
 * particles. One second after the score appears, runFeedbackDone ends the stage.
 */
package com.liulishuo.lingodarwin.exercise.rp.agent

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.AlphaModifier
import java.util.concurrent.TimeUnit
import rx.Completable

class RpFeedbackAgent(private val leftRoleView: ImageView, private val rightRoleView: ImageView,
                      private val readTextContainerView: View, private val resultTextView: TextView,
                      activityConfig: ActivityConfig, private val soundEffectManager: SoundEffectManager,
                      private val chainAgent: ChainStage?) : ExerciseAgent<Int>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {

    companion object {
        // 结果文字弹出动画的起始缩放
        private var resultStartScale = 0.16f
    }

    /**
     * The score as captured when output finished, kept for the end action that later calls
     * showResult.
     */
    private var result2: Int = 0

    override fun onOutputFinished() {
        super.onOutputFinished()
        // Only the value is cached here; showResult still reads result itself to tell Correct from
        // Incorrect.
        result2 = result.value

        // 右边的人语聊位置删除 move to 左边的人语聊中心( 删除 右边气泡 )
        moveRightRoleToCenter()
    }

    // 隐藏右边的角色和文字框，结束后把左边的角色移到中心
    private fun moveRightRoleToCenter() {

        // The text box fades only when it is fully opaque; at any other alpha it is left as it is.
        if (readTextContainerView.alpha == 1f) {
            SpringAnimator
                    .create(AnimHelper.getSpringSystem())
                    .setTargets(readTextContainerView)
                    .setSpringConfig(500, 80, 0.0)
                    .setCurrentValue(1f)
                    .animateTo(0.0)
        }

        // This fade starts from the right role's current alpha, and its end action starts the
        // move, so the left role waits until the right role is gone.
        SpringAnimator
                .create(AnimHelper.getSpringSystem())
                .setTargets(rightRoleView)
                .setSpringConfig(500, 80, 0.0)
                .setEndAction {
                    moveToCenter()
                }
                .setCurrentValue(rightRoleView.alpha)
                .animateTo(0.0)
    }

    private fun moveToCenter() {
        val toScale = 0.8f
        // Centers the view by integer division before the conversion, so odd gaps are truncated:
        // parent 1081 and view 400 gives 681 / 2 = 340.
        val toX = (((leftRoleView.parent as View).width - leftRoleView.width) / 2).toFloat()
        val toY = (((leftRoleView.parent as View).height - leftRoleView.height) / 2).toFloat()

        // Starts this spring at toScale (0.8) and animates it to 1.0.
        SpringAnimatorFactory
                .create(AnimHelper.getSpringSystem())
                .setTargets(leftRoleView)
                .setSpringConfig(400, 80, 0.0)
                .setCurrentValue(toScale)
                .animateTo(1.0)

        SpringAnimator
                .create(AnimHelper.getSpringSystem())
                .setTargets(leftRoleView)
                .setSpringConfig(500, 80, 0.0)
                .setCurrentValue(leftRoleView.alpha)
                .animateIn()

        // The result is shown only from this position spring's end action, not from the scale or
        // fade springs.
        SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setTarget(toX, toY)
                .setTargets(leftRoleView)
                .setEndAction {
                    // 左边移动完成后再显示结果
                    showResult(result2)
                }
                .setSpringConfig(400, 80, 0.0)
                .animateIn()
    }

    private fun showResult(i: Int) {
        // Alpha is set to zero before the view becomes visible, so the number fades in instead of
        // flashing at full opacity.
        resultTextView.alpha = 0f
        resultTextView.text = i.toString()
        resultTextView.visibility = View.VISIBLE

        SpringAnimatorFactory
                .create(AnimHelper.getSpringSystem())
                .setTargets(resultTextView)
                .setSpringConfig(500, 40, 0.0)
                .setCurrentValue(resultStartScale)
                .animateTo(1.0)

        SpringAnimator
                .create(AnimHelper.getSpringSystem())
                .setTargets(resultTextView)
                .setSpringConfig(500, 40, 0.0)
                .animateIn()

        val answerResult = result
        // Correct gets the right background, sound 1 and particles; Incorrect gets the error
        // background and sound 2; any other result gets none of these but still reaches the timer
        // below.
        when (answerResult) {
            is AnswerResult.Correct<*> -> {
                resultTextView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_cc_rp_result_right)
                soundEffectManager.play(1)
                showParticles(resultTextView)
            }
            is AnswerResult.Incorrect<*> -> {
                resultTextView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_cc_rp_result_error)
                soundEffectManager.play(2)
            }
            else -> {}
        }

        // Fires once, one second after the score animation starts, on the main scheduler, whatever
        // the result type.
        Completable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers2.mainScheduler())
                .subscribe {
                    runFeedbackDone()
                }
    }

    private fun showParticles(resultTextView: View) {

        // ParticleSystem needs an Activity, which is taken from the view's context.
        val activity = ContextUtil.getActivity(resultTextView)

        // Up to 80 particles, each living 1000 ms; alpha falls from 100 to 0 between 750 and 1000
        // ms, and oneShot emits 20 of them from the result view.
        ParticleSystem(activity, 80, ExerciseResources.ExerciseDrawableRes.ic_particle, 1000)
                .setSpeedRange(0.12f, 0.16f)
                .setScaleRange(1f, 2f)
                .addModifier(AlphaModifier(100, 0, 750, 1000, DecelerateInterpolator()))
                .setInitialRotationRange(0, 180)
                .oneShot(resultTextView, 20, DecelerateInterpolator())
    }

    override val name: String = "rp_feedback_agent"

    /**
     * Returns the stage passed in, which may be null.
     */
    override fun createChainAgent(): ChainStage? {
        return chainAgent
    }
}
