/*
 * Runs the role-play screen's spring animations and turns each step into a Completable that
 * completes only from an animator's end callback, so callers can chain steps with andThen. Two
 * springs usually run per view, and completion waits on only one of them, normally the last one
 * created. The only shared state is textOriginalY, which is saved at the start of every text show
 * or hide. The class also serves as a readiness and playback signal source: pause and resume emit
 * true at once, and observeReady hides everything before completing.
 */
package com.liulishuo.lingodarwin.exercise.rp.roleplay

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import rx.Completable
import rx.Observable
import java.util.concurrent.TimeUnit

class RolePlayAnimator(private val leftRole: ImageView, private val rightRole: ImageView, private val readText: TextView, private val readTextContainer: ViewGroup, private val resultText: TextView, private val tipView: View) : Readiness, PlaybackSignals {

    /**
     * Holds the container's y from the latest saveTextOriginalY call; showReadText places the
     * container 160dp below this value before springing it back up.
     */
    private var textOriginalY: Float = 0f

    /**
     * Resets both roles to alpha 0 and scale 1 and makes them visible, then starts two springs per
     * role. Only the right role's second spring completes the emitter, so the left role's
     * animations are not awaited.
     */
    fun showRoles(): Completable {
        return Completable.fromEmitter { s ->
            leftRole.alpha = 0f
            rightRole.alpha = 0f
            leftRole.visibility = View.VISIBLE
            rightRole.visibility = View.VISIBLE
            leftRole.scaleX = 1f
            leftRole.scaleY = 1f
            rightRole.scaleX = 1f
            rightRole.scaleY = 1f
            // The parent's height is used as the starting y, so both roles rise from the parent's
            // bottom edge to their laid-out top.
            val targetY =
                (leftRole.parent as View).height.toFloat()
            ExerciseLogger.debug(TAG, "rolesAppear start")
            SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setBase(leftRole.left.toFloat(), targetY)
                .setTarget(leftRole.left.toFloat(), leftRole.top.toFloat())
                .setTargets(leftRole)
                .setSpringConfig(400, 60, 0.0).animateIn()
            SpringAnimator.create(AnimHelper.getSpringSystem())
                .setTargets(leftRole)
                .setSpringConfig(400, 60, 0.0).animateIn()
            SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setBase(rightRole.left.toFloat(), targetY)
                .setTarget(rightRole.left.toFloat(), rightRole.top.toFloat())
                .setTargets(rightRole)
                .setSpringConfig(400, 60, 0.0).animateIn()
            SpringAnimator.create(AnimHelper.getSpringSystem())
                .setTargets(rightRole)
                .setSpringConfig(400, 60, 0.0)
                .setEndAction {
                    ExerciseLogger.debug(TAG, "rolesAppear start")
                    s.onCompleted() }
                .animateIn()
        }
    }

    /**
     * Springs a value from 1 to 0.8 on both roles, the same 0.8 used in imageOffset, and moves
     * them up and outward. Completion comes only from the right role's spring end.
     */
    fun moveRolesUp(): Completable {
        return Completable.fromEmitter { emitter ->
            val imageOffset = leftRole.width * (1 - 0.8f) / 2
            // Worked example at density 2: x = 100 and imageOffset = 20 give 100 − 64 + 20 = 56.
            // The left role uses this value and the right role uses its negation, so the two move
            // as mirror images.
            val offsetX =
                leftRole.x - DensityUtil.dpToPx(leftRole.context, 32f) + imageOffset
            val offsetY =
                leftRole.top - DensityUtil.dpToPx(leftRole.context, 70f) + imageOffset
            ExerciseLogger.debug(TAG, "roleMoveUp start")
            SpringAnimatorFactory.create(AnimHelper.getSpringSystem())
                .setTargets(leftRole, rightRole)
                .setSpringConfig(400, 80, 0.0)
                .setCurrentValue(1f)
                .animateTo(0.8f.toDouble())
            SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setOffsetY(offsetY)
                .setOffsetX(offsetX)
                .setTargets(leftRole)
                .setSpringConfig(400, 80, 0.0)
                .animateIn()
            SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setOffsetY(offsetY)
                .setNegativeOffsetX(offsetX)
                .setTargets(rightRole)
                .setEndAction {
                    ExerciseLogger.debug(TAG, "roleMoveUp end")
                    emitter.onCompleted() }
                .setSpringConfig(400, 80, 0.0)
                .animateIn()
        }
    }

    /**
     * Runs three stages in sequence: the tip fades in from alpha 0, a 650 ms timer runs on the
     * main scheduler, and the tip fades out. It completes only after the tip is set to GONE.
     */
    fun showGuide(): Completable {
        return Completable.fromEmitter { emitter ->
            ExerciseLogger.debug(TAG, "showGuideAndDismissDelay end")
            tipView.visibility = View.VISIBLE
            tipView.alpha = 0f
            AnimHelper.fadeIn(
                tipView, AnimHelper.getSpringSystem(), Runnable {
                    emitter.onCompleted()
                })
        }
            .andThen(
                Observable.timer(650, TimeUnit.MILLISECONDS, Schedulers2.getMainScheduler())
                    .toCompletable()
            )
            .andThen(Completable.fromEmitter { emitter ->
                AnimHelper.fadeOut(
                    tipView, AnimHelper.getSpringSystem(),
                    Runnable {
                        ExerciseLogger.debug(TAG, "showGuideAndDismissDelay end")
                        tipView.visibility = View.GONE
                        emitter.onCompleted()
                    })
            })
    }

    /**
     * @param isUserRole whether user's role
     * @param text       role text
     */
    fun showAvatarAndText(isUserRole: Boolean, text: String): Completable {
        return Completable.fromEmitter { emitter ->
            ExerciseLogger.debug(
                TAG, "showAvatarAndText start, isUserRole:$isUserRole, text:$text"
            )
            // The user's role is the left avatar. The speaking side springs from its current alpha
            // to 1.0 and the other side springs to 0.2. Only the dimmed side's spring completes
            // the emitter, and the read-text springs are not awaited.
            if (isUserRole) {
                showReadText(text)
                SpringAnimator.create(AnimHelper.getSpringSystem())
                    .setTargets(leftRole)
                    .setSpringConfig(400, 80, 0.0)
                    .setCurrentValue(leftRole.alpha)
                    .animateTo(1.0)
                SpringAnimator.create(AnimHelper.getSpringSystem())
                    .setTargets(rightRole)
                    .setSpringConfig(400, 80, 0.0)
                    .setEndAction {
                        ExerciseLogger.debug(TAG, "showAvatarAndText end")
                        emitter.onCompleted() }
                    .setCurrentValue(rightRole.alpha)
                    .animateTo(0.2)
            } else {
                hideReadText()
                SpringAnimator.create(AnimHelper.getSpringSystem())
                    .setTargets(rightRole)
                    .setSpringConfig(400, 80, 0.0)
                    .setCurrentValue(rightRole.alpha)
                    .animateTo(1.0)
                SpringAnimator.create(AnimHelper.getSpringSystem())
                    .setTargets(leftRole)
                    .setSpringConfig(400, 80, 0.0)
                    .setEndAction {
                        ExerciseLogger.debug(TAG, "showAvatarAndText end")
                        emitter.onCompleted() }
                    .setCurrentValue(leftRole.alpha)
                    .animateTo(0.2)
            }
        }
    }

    /**
     * Both showReadText and hideReadText call this first, so each works from the container's y at
     * the moment it is called.
     */
    private fun saveTextOriginalY() {
        textOriginalY = readTextContainer.y
        ExerciseLogger.debug(TAG, "calculateTextCoordinate textOriginalY:$textOriginalY")
    }

    /**
     * Sets the text and moves the invisible container 160dp below the saved y (320px at density
     * 2). The two springs then bring it in from there.
     */
    private fun showReadText(text: String) {
        ExerciseLogger.debug(TAG, "showReadText $text")
        saveTextOriginalY()
        val from = DensityUtil.dpToPx(readTextContainer.context, 160f)
        readText.text = text
        readTextContainer.alpha = 0f
        readTextContainer.visibility = View.VISIBLE
        readTextContainer.y = textOriginalY + from
        SpringAnimator.create(AnimHelper.getSpringSystem())
            .setTargets(readTextContainer)
            .setSpringConfig(400, 80, 0.0).animateIn()
        SpringAnimator2.create(AnimHelper.getSpringSystem())
            .setOffsetY(textOriginalY + from)
            .setTargets(readTextContainer)
            .setSpringConfig(400, 80, 0.0).animateIn()
    }

    /**
     * Uses stiffer springs (500, 60): one applies a 50dp y offset and the other takes a value from
     * 1 to 0. When that second spring ends, the text is cleared and the container becomes
     * INVISIBLE, so it keeps its layout space.
     */
    private fun hideReadText() {
        ExerciseLogger.debug(TAG, "hideReadText")
        saveTextOriginalY()
        val to = DensityUtil.dpToPx(readTextContainer.context, 50f)
        SpringAnimator2.create(AnimHelper.getSpringSystem())
            .setOffsetY(to.toFloat())
            .setTargets(readTextContainer)
            .setSpringConfig(500, 60, 0.0)
            .animateIn()
        SpringAnimator.create(AnimHelper.getSpringSystem())
            .setTargets(readTextContainer)
            .setSpringConfig(500, 60, 0.0)
            .setCurrentValue(1f)
            .setEndAction {
                readText.text = null
                readTextContainer.visibility = View.INVISIBLE
            }
            .animateTo(0.0)
    }

    /**
     * Emits a single true at once, so anything waiting on pause or resume is never held up by this
     * class.
     */
    override fun observePause(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * Hides both roles and the text container immediately, then fades out resultText. It only
     * completes, without ever calling onNext, so subscribers see completion and no value.
     */
    override fun observeReady(): Observable<Boolean> {
        return Observable.unsafeCreate<Boolean> { subscriber ->
            ExerciseLogger.debug(TAG, "rollback start")
            leftRole.visibility = View.INVISIBLE
            rightRole.visibility = View.INVISIBLE
            readTextContainer.visibility = View.INVISIBLE
            AnimHelper.fadeOut(
                resultText,
                AnimHelper.getSpringSystem(),
                Runnable {
                    ExerciseLogger.debug(TAG, "rollback end")
                    subscriber.onCompleted()
                })
        }
    }

    companion object {

        private const val TAG = "RolePlayShowEntity"
    }
}
