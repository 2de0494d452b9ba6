/*
 * A celebration screen that shows the milestone text passed in the intent and plays a sequence of
 * badge animations with sounds. The user can dismiss it only after that sequence ends, by tapping
 * the root view. The tap sets RESULT_OK and finishes the activity. The companion start either
 * launches the screen plainly or goes through ActivityResultHelper, turning the outcome into a
 * callback. Each animation step is a Completable run on the main scheduler, and each step's
 * completion is held back 500 ms before the next step subscribes.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_milestone_complete.*
import kotlinx.android.synthetic.main.activity_milestone_complete.view.*
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.functions.Action1
import rx.functions.Func1

class MilestoneCompleteActivity: LightStatusBarActivity() {

    companion object {
        /**
         * The callback is used only when the caller is a FragmentActivity. It then runs once
         * whatever the outcome: OK, cancelled or error, because both subscribers invoke it and the
         * success one ignores the Boolean.
         */
        fun start(context: Activity, levelInfo: String, callback: (() -> Unit)?) {
            val intent = Intent(context, MilestoneCompleteActivity::class.java)
                    .putExtra("extra.milestone_info", levelInfo)
            if (context is FragmentActivity && callback != null) {
                ActivityResultHelper(context)
                        .startForResult(intent, 0)
                        .doOnError(StartErrorLogger.LOG_ERROR)
                        .map(ResultOkFilter.RESULT_OK_FILTER)
                        .first()
                        .toSingle()
                        .subscribe(
                                SuccessCallbackAction(callback),
                                FailureCallbackAction(callback)
                        )
            } else {
                // A plain start with no result tracking, so any callback passed with a
                // non-FragmentActivity caller is never called.
                context.startActivity(intent)
            }
            // The entry transition applies on both paths. finish pairs it with the matching exit
            // animation.
            context.overridePendingTransition(R.anim.activity_bottom_in, R.anim.none)
        }
    }

    /**
     * Created on first play and bound to this activity's lifecycle.
     */
    private val player by lazy { DWSoundPoolPlayer(this, lifecycle) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milestone_complete)
        initView()
        startAnimation()
    }

    private fun initView() {
        val levelInfo = intent.getStringExtra("extra.milestone_info")

        // Reset the progress bar to 0 without animation, so animateProgress visibly fills it from
        // empty to 100.
        badgeContainer.progressBar.setProgress(0, false)
        badgeContainer.milestoneTitle1.text = levelInfo
        // Both titles get the same text because they sit on the two badge faces swapped by
        // flipBadge.
        badgeContainer.milestoneTitle2.text = levelInfo

        badgeContainer.alpha = 0f
        // Start hidden at 60% scale. animateBadge grows the badge to full size over 350 ms.
        badgeContainer.scaleX = 0.6f
        badgeContainer.scaleY = 0.6f

        titleView.alpha = 0f
        subtitleView.alpha = 0f
        next.alpha = 0f
    }

    private fun startAnimation() {
        // andThen subscribes each step only after the previous one completes: badge (350 ms plus a
        // 500 ms hold), progress, flip, then particles merged with the text fade. mergeWith runs
        // those last two concurrently.
        val animateWordSounds = animateBadge()
                .andThen(animateProgress())
                .andThen(animateBadgeSound())
                .andThen(animateParticles().mergeWith(animateTextView()))

        animateWordSounds
                .subscribeWithLog {
                    // The dismiss handler is attached only after the whole chain completes.
                    // Together with the disabled Back key, this keeps the user on the screen until
                    // the animations finish.
                    root.setOnClickListener {
                        setResult(Activity.RESULT_OK)
                        finish()
                        BehaviorTracker.trackClick(it)
                    }
                }
                .addTo(this)
    }

    private fun animateBadge() = Completable.fromEmitter { emitter ->
        badgeContainer.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(350L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // Completion waits for the view animator's end callback rather than a
                        // fixed time.
                        emitter.onCompleted()
                    }
                }).start()
    }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(DWSchedulers.main())
            .observeOn(DWSchedulers.main())

    private fun animateProgress() = Completable.fromEmitter { emitter ->
        badgeContainer.progressBar.setProgressInternal(100, true, Runnable {
            // The step completes when the progress bar runs this Runnable.
            emitter.onCompleted()
        })
    }
            .doOnSubscribe {
                // The sound starts when the step is subscribed, which is right after the previous
                // step finishes.
                player.play(UriUtil.buildAssetUri("ex_gained.aac")).subscribeWithLog()
                        .addTo(this)
            }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(DWSchedulers.main())
            .observeOn(DWSchedulers.main())

    private fun animateBadgeSound() = Completable.fromEmitter { emitter ->
        flipBadge(true, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The step completes from the flip animators' end callback. flipBadge attaches
                // this listener to both sets.
                emitter.onCompleted()
            }
        })
    }
            .doOnSubscribe {
                player.play(UriUtil.buildAssetUri("ding.aac")).subscribeWithLog()
                        .addTo(this)
            }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(DWSchedulers.main())
            .observeOn(DWSchedulers.main())

    private fun animateTextView(): Completable {
        // The fades are only started here, so this Completable completes at once without waiting
        // for them to finish.
        return Completable.fromAction {
            titleView.animate().alpha(1f).start()
            subtitleView.animate().alpha(1f).start()
            next.animate().alpha(1f).start()
        }
    }

    private fun animateParticles() = Completable.fromAction {
        // Particles are launched and the action completes immediately. The 500 ms hold below
        // delays the completion of the merged final step.
        bgView.playParticles(this@MilestoneCompleteActivity)
    }
            .doOnSubscribe {
                player.play(UriUtil.buildAssetUri("weekly_checked.aac")).subscribeWithLog()
                        .addTo(this@MilestoneCompleteActivity)
            }.delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(DWSchedulers.main())
            .observeOn(DWSchedulers.main())

    private fun flipBadge(bool: Boolean, listener: Animator.AnimatorListener?) {
        val circleFlipIn = AnimatorInflater.loadAnimator(this, R.animator.badge_flip_in) as AnimatorSet
        val circleFlipOut = AnimatorInflater.loadAnimator(this, R.animator.badge_flip_out) as AnimatorSet

        val circleReverseView = badgeContainer.badgeView2
        val circleNormalView = badgeContainer.badgeView1
        if (bool) {
            circleFlipIn.setTarget(circleReverseView)
            circleFlipOut.setTarget(circleNormalView)
        } else {
            circleFlipIn.setTarget(circleReverseView)
            circleFlipOut.setTarget(circleReverseView)
        }
        // Zeroing the delays makes the in and out flips start together, whatever delay the
        // animator resources define.
        circleFlipIn.startDelay = 0
        circleFlipOut.startDelay = 0
        listener?.let { circleFlipOut.addListener(it) }
        circleFlipIn.addListener(listener)
        circleFlipIn.start()
        circleFlipOut.start()
    }

    override fun onBackPressed() {
        // 禁止使用 Back 键进行返回操作
    }

    override fun unifiedTransition(): Boolean = false

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit animation replaces the default close transition.
        overridePendingTransition(R.anim.none, R.anim.activity_bottom_out)
    }

    /**
     * The Boolean from ResultOkFilter is received but not used, so an OK and a non-OK result
     * trigger the same callback.
     */
    private class SuccessCallbackAction(private val callback: (() -> Unit)) : Action1<Boolean> {
        override fun call(t: Boolean) {
            onResult(t)
        }

        fun onResult(result: Boolean) {
            callback.invoke()
        }
    }

    private class FailureCallbackAction(private val callback: (() -> Unit)) : Action1<Throwable> {
        override fun call(t: Throwable?) {
            callback.invoke()
        }
    }

    /**
     * A private constructor plus one shared instance means the stateless mapper is never
     * reallocated.
     */
    private class ResultOkFilter private constructor() : Func1<ActivityResultInfo, Boolean> {
        override fun call(info: ActivityResultInfo): Boolean {
            return isResultOk(info)
        }

        /**
         * Only RESULT_OK (-1) maps to true. RESULT_CANCELED (0) or any custom code maps to false.
         */
        fun isResultOk(info: ActivityResultInfo) = info.resultCode == Activity.RESULT_OK

        companion object {
            val RESULT_OK_FILTER = ResultOkFilter()
        }
    }

    /**
     * Only logs the error. The error still continues down the chain to FailureCallbackAction.
     */
    private class StartErrorLogger private constructor() : Action1<Throwable> {

        override fun call(t: Throwable?) {
            RoadmapLogger.d("MilestoneCompleteActivity", "start activity MilestoneCompleteActivity failed", t)
        }

        companion object {
            val LOG_ERROR = StartErrorLogger()
        }

    }
}
