/*
 * Shows the onboarding screen and decides which course-selection content it holds. onCreate sets
 * up a 400 ms shared-element transition, registers the screen as a save point, and calls loadData,
 * which zips a plan A/B flag with the PT status. A user in the A/B group gets a BalePlanFragment.
 * Otherwise, a user with a PT level above 0 is sent to CustomBuiltActivity and this screen
 * finishes. Everyone else gets an InterestCoursesFragment. Each loader points the LoadingView's
 * retry at itself and adds its subscription to the activity's composite disposable.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.Transition
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.ui.util.TransitionListenerAdapter2
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.ui.widget.LottieBotCycleView
import io.reactivex.Single

class InterestCoursesActivity : GuideBaseActivity(), SavePoint {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_select_courses)

        with(window) {
            // Clearing the enter transition leaves the shared-element transition as the only
            // animation on arrival.
            enterTransition = null

            sharedElementEnterTransition = AutoTransition()
                .apply {
                    duration = 400L
                    // The robot animation waits until the shared element has settled, so it starts
                    // in onTransitionEnd rather than right away.
                    addListener(object : TransitionListenerAdapter2() {
                        override fun onTransitionEnd(transition: Transition) {
                            startRobotAnimation()
                        }
                    })
                }

            // Common params are added only when userTypePair yields a value for the payload.
            userTypePair(guidePayload)?.let { addCommonParams(it) }
        }

        // Only Navigator.start sets this extra, when a shared view is passed, and it defaults to
        // false.
        if (!intent?.getBooleanExtra("login.guide.extra.EXTRA_SCENE_TRANSITION_ANIMATION", false)!!) {
            // 没有共享元素动画时直接播放机器人动画
            startRobotAnimation()
        }

        lifecycle.also { SavePointHelper.register(this, it) }
        loadData()
    }

    override fun onBackPressed() {
        // 不响应返回键
    }

    private fun loadData() {
        // A retry at this stage re-runs the whole decision, including both zipped requests.
        findViewById<LoadingView>(R.id.loadingView).setRetryCallback(::loadData)
        // zip waits for both requests and fails if either fails; PtStatusPairZipper turns them
        // into (isInAB, isInPt).
        Single.zip(
            PluginManager.safeGet(LearningApi::class.java).planAbTest(),
            DWApi.service(LoginService::class.java).fetchPtStatus(),
            PtStatusPairZipper
        )
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe { findViewById<LoadingView>(R.id.loadingView).showLoading() }
            .doOnError { findViewById<LoadingView>(R.id.loadingView).showError() }
            .subscribe(
                { (isInAB, isInPt) ->
                    when {
                        // The A/B check wins over PT, so (true, true) goes to loadBalePlanData.
                        isInAB -> loadBalePlanData()
                        isInPt -> {
                            // The same payload is forwarded, and finishing removes this screen
                            // from the back stack.
                            CustomBuiltActivity.start(this, guidePayload)
                            finish()
                        }
                        else -> loadInterestCoursesData()
                    }
                },
                RxErrorLogger
            )
            .addToCompositeDisposable(this)
    }

    /**
     * The fragment swap uses commitAllowingStateLoss, so a result that arrives after the activity
     * has saved its state still replaces the content instead of throwing.
     */
    private fun loadInterestCoursesData() {
        // Retry now re-runs only the course and profession fetch, not the A/B and PT check.
        findViewById<LoadingView>(R.id.loadingView).setRetryCallback(::loadInterestCoursesData)
        // Both requests must succeed; CourseProfessionZipper yields (course, isParentProfession)
        // for the fragment.
        Single
            .zip(
                DWApi.service(LoginService::class.java).fetchRecommendCourse(),
                DWApi.service(LoginService::class.java).fetchInterestProfession(),
                CourseProfessionZipper
            )
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe { findViewById<LoadingView>(R.id.loadingView).showLoading() }
            .doOnError { findViewById<LoadingView>(R.id.loadingView).showError() }
            .doOnSuccess { findViewById<LoadingView>(R.id.loadingView).showContent() }
            .subscribe(
                { pair ->
                    supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.content,
                            InterestCoursesFragment.newInstance(
                                pair.first,
                                pair.second
                            )
                        )
                        .commitAllowingStateLoss()

                    LoginLogger.info("InterestCoursesActivity", "loadInterestCoursesData success, pair:$pair")
                },
                FetchErrorLogger
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Shows LearningApi's plan list in a BalePlanFragment. Like the course loader, it retargets
     * retry to itself and shows content only on success.
     */
    private fun loadBalePlanData() {
        findViewById<LoadingView>(R.id.loadingView).setRetryCallback(::loadBalePlanData)
        PluginManager.safeGet(LearningApi::class.java)
            .balePlanListObservable
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe { findViewById<LoadingView>(R.id.loadingView).showLoading() }
            .doOnError { findViewById<LoadingView>(R.id.loadingView).showError() }
            .doOnSuccess { findViewById<LoadingView>(R.id.loadingView).showContent() }
            .subscribe(
                { pair ->
                    supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.content,
                            BalePlanFragment.newInstance(pair)
                        )
                        .commitAllowingStateLoss()

                    LoginLogger.info("InterestCoursesActivity", "loadPlanCourseData success, pair:$pair")
                },
                InterestCoursesErrorLogger
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Runs either from the shared-element transition's end or, without a scene transition,
     * directly from onCreate.
     */
    private fun startRobotAnimation() {
        findViewById<LottieBotCycleView>(R.id.ivRobot).playCycle()
    }

    companion object Navigator {
        /**
         * Passing a view and name pair turns on a scene transition; context is then cast to
         * Activity, so it must be one.
         */
        fun start(context: Context, guidePayload: GuidePayload, view: Pair<View, String>? = null) {
            val intent = Intent(context, InterestCoursesActivity::class.java)
                .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", guidePayload)
            when {
                view != null -> {
                    // This extra tells onCreate to leave the robot animation to the transition's
                    // end.
                    intent.putExtra("login.guide.extra.EXTRA_SCENE_TRANSITION_ANIMATION", true)
                    context.startActivity(
                        intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, view)
                            .toBundle()
                    )
                }
                else -> context.startActivity(intent)
            }
        }
    }
}
