/*
 * Presents a recommended study plan as a grid of courses and lets the user confirm it. The
 * launcher opens the page for result and exposes the first result as an RxJava 2 Single. onCreate
 * picks a mode from the plan-type extra: it either fetches the plan through
 * SelectPlanCourseViewModel or takes it from an intent extra. In both modes the view model's
 * LiveData feeds the adapter. Confirming asks the view model to confirm the plan, then opens
 * PlanStartupActivity and finishes, so that page's forwarded result reaches the caller; leaving by
 * back sets a result that depends on the plan type.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.setupBackButton
import com.liulishuo.lingodarwin.ui.widget.IPostView
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.databinding.SelectPlanCourseBinding
import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan
import com.liulishuo.overlord.learning.home.widget.GridSpacingItemDecoration
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single

class SelectPlanCourseActivity : LightStatusBarActivity() {

    /**
     * Passed through the intent by ordinal, so reordering the constants changes how launches are
     * read. A missing extra reads as 0, which is INITIALIZATION.
     */
    enum class ChangePlanType {
        INITIALIZATION,
        MODIFICATION
    }

    companion object Launcher {
        /**
         * The intent built here carries only the plan type and never the recommend-plan extra, so
         * a MODIFICATION launch through this method loads the plan as INITIALIZATION does. The
         * first result of request code 2 becomes an RxJava 1 Single, which is then converted to
         * RxJava 2.
         */
        fun launchForResult(
            activity: FragmentActivity,
            changePlanType: ChangePlanType
        ): Single<ActivityResultInfo> {
            val intent = Intent(activity, SelectPlanCourseActivity::class.java)
                .putExtra("learning.plan.extra.EXTRA_CHANGE_PLAN_TYPE", changePlanType.ordinal)
            return RxJavaInterop.toV2Single(
                ActivityResultHelper(activity)
                    .startForResult(intent, 2, null).first().toSingle()
            )
        }
    }

    /**
     * Obtained from ViewModelProviders, so the same instance and its loaded plan survive
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SelectPlanCourseViewModel::class.java)
    }

    private val binding by lazy {
        DataBindingUtil.setContentView<SelectPlanCourseBinding>(
            this, R.layout.learning_activity_select_plan_course
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("learning", "study_plan_recommand")
        binding.run {
            val adapter = PlanCourseAdapter {
                LearningLogger.d("SelectPlanCourseActivity", "click course:$it")
            }
            courseList.adapter = adapter
            // The cast assumes the layout gives courseList a GridLayoutManager; any other layout
            // manager throws ClassCastException here.
            val spanCount = (courseList.layoutManager as GridLayoutManager).spanCount
            courseList.addItemDecoration(GridSpacingItemDecoration(spanCount, 16, 16))
            // Each plan posted to recommendCourses replaces the adapter's list with that plan's
            // courses.
            viewModel.recommendCourses.observe(this@SelectPlanCourseActivity, CoursesObserver(adapter))
            findViewById<AppCompatImageButton>(R.id.ibBack).setupBackButton()
            var changePlanType = intent.getIntExtra("learning.plan.extra.EXTRA_CHANGE_PLAN_TYPE", 0)
            // A MODIFICATION launch without a plan extra is switched to INITIALIZATION only for
            // loading. finishWithResult rereads the raw extra and still answers as MODIFICATION.
            if (changePlanType == ChangePlanType.MODIFICATION.ordinal &&
                intent.getParcelableExtra<RecommendStudyPlan>("learning.plan.extra.EXTRA_RECOMMEND_STUDY_PLAN") == null
            ) {
                changePlanType = ChangePlanType.INITIALIZATION.ordinal
            }
            // INITIALIZATION loads the recommendation from the network with a retry hook.
            // MODIFICATION instead takes the plan from the intent extra and shows content
            // directly. Without that extra, the plan is loaded as for INITIALIZATION.
            if (changePlanType == ChangePlanType.INITIALIZATION.ordinal) {
                // A retry reruns loadRecommendCourses, which puts the plan into the same LiveData
                // the adapter observes.
                findViewById<LoadingView>(R.id.loadingView).setRetryCallback {
                    viewModel.loadRecommendCourses()
                }
                viewModel.bindLoadingView(
                    findViewById<LoadingView>(R.id.loadingView),
                    this@SelectPlanCourseActivity
                )
                viewModel.loadRecommendCourses()
            } else if (changePlanType == ChangePlanType.MODIFICATION.ordinal) {
                // No request is made here, so the loading view is switched to its content before
                // the plan is set.
                findViewById<LoadingView>(R.id.loadingView).showContent()
                viewModel.setRecommendCourses(
                    intent.getParcelableExtra<RecommendStudyPlan>("learning.plan.extra.EXTRA_RECOMMEND_STUDY_PLAN")
                )
            }
            // setOnClickListener replaces any click listener set on ibBack earlier. The result is
            // set before finish so that it is delivered when the activity finishes.
            findViewById<AppCompatImageButton>(R.id.ibBack).setOnClickListener { view ->
                finishWithResult()
                finish()
                BehaviorTracker.trackClick(view)
            }
            // Both text providers return the same label, so the button text does not change while
            // posting.
            viewModel.bindPostView(findViewById<LoadingButton>(R.id.btnSubmit), this@SelectPlanCourseActivity, object :
                IPostView.TextProvider {
                override fun normalText(): CharSequence {
                    return getString(R.string.learning_plan_confirm)
                }

                override fun postingText(): CharSequence {
                    return getString(R.string.learning_plan_confirm)
                }
            })
            findViewById<LoadingButton>(R.id.btnSubmit).setOnClickListener { view ->
                doUmsAction("click_confirm")
                // If no plan has arrived yet, the value is null and the tap does nothing beyond
                // doUmsAction and tracking.
                viewModel.recommendCourses.value?.also { recommendStudyPlan ->
                    generateStudyPlan(recommendStudyPlan)
                }
                BehaviorTracker.trackClick(view)
            }
        }
    }

    private fun generateStudyPlan(recommendStudyPlan: RecommendStudyPlan) {
        // The Single is cold, so the confirm request starts only when it is subscribed here, and
        // the subscription is added to the activity's composite disposable.
        viewModel.setGenerateStudyPlan()
            .subscribe(
                {
                    // PlanStartupActivity is started before finish so that its FORWARD_RESULT flag
                    // can take over this activity's result target. Its RESULT_OK with confirmed
                    // true then reaches the caller of launchForResult.
                    PlanStartupActivity.start(
                        this,
                        recommendStudyPlan.intro.sectionCount,
                        recommendStudyPlan.intro.lessonPerSection
                    )
                    finish()
                },
                {
                    // Errors that RetrofitErrorHelper marks as ignorable show no toast. The page
                    // stays open either way, so the user can tap confirm again.
                    if (!RetrofitErrorHelper.shouldIgnore(it)) {
                        ToastUtil.show(this, RetrofitErrorHelper.parse(it).error)
                    }
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * The result has to be set before super.onBackPressed finishes the activity.
     */
    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * INITIALIZATION answers RESULT_CANCELED and MODIFICATION answers RESULT_OK with confirmed
     * false. Any other stored value sets nothing, which leaves the default RESULT_CANCELED.
     */
    private fun finishWithResult() {
        val changePlanType = intent.getIntExtra("learning.plan.extra.EXTRA_CHANGE_PLAN_TYPE", 0)
        if (changePlanType == ChangePlanType.INITIALIZATION.ordinal) {
            setResult(Activity.RESULT_CANCELED)
        } else if (changePlanType == ChangePlanType.MODIFICATION.ordinal) {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("learning.plan.extra.EXTRA_CHANGE_PLAN_CONFIRMED", false)
            )
        }
    }

    /**
     * Holds the adapter so that the LiveData observer can push each plan's course list into it.
     */
    private class CoursesObserver(private val adapter: PlanCourseAdapter) :
        Observer<RecommendStudyPlan> {
        override fun onChanged(t: RecommendStudyPlan) {
            submitCourses(t)
        }

        private fun submitCourses(recommendStudyPlan: RecommendStudyPlan) {
            adapter.submitList(recommendStudyPlan.courses)
        }
    }
}
