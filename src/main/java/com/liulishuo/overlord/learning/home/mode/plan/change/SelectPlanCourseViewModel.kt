/*
 * Keeps the recommended study plan in LiveData and runs the two requests for it: fetching the
 * recommendation and confirming the held plan by its planId. Results are observed on the main
 * scheduler, and subscriptions join the view model's composite disposable.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.ui.widget.IPostView
import com.liulishuo.overlord.learning.home.network.StudyPlanService
import com.liulishuo.overlord.learning.home.model.ConfirmPlanPayload
import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class SelectPlanCourseViewModel(application: Application) : RxCompositeViewModel(application) {

    val recommendCourses = MutableLiveData<RecommendStudyPlan>()

    /**
     * Failures are only logged and nothing is written to recommendCourses, so the observer keeps
     * any earlier list.
     */
    fun loadRecommendCourses() {
        DWApi.getOLService(StudyPlanService::class.java)
            .recommendStudyPlan()
            .observeOn(DWSchedulers2.main())
            .withLoadingView()
            .withPostView()
            .subscribe(
                {
                    setRecommendCourses(it)
                },
                {
                    AppLogger.e("RxExtensions", it, "Single2.onError")
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Called both by the fetch and directly by the activity, so both paths set postState to Quite
     * along with the plan.
     */
    fun setRecommendCourses(recommendStudyPlan: RecommendStudyPlan) {
        recommendCourses.value = recommendStudyPlan
        this@SelectPlanCourseViewModel.postState.value = IPostView.State.Quite
    }

    /**
     * Returns a cold Single. With no plan held it fails with planId not found; otherwise it sends
     * the plan's id, and a successful answer is held back two seconds before it is observed on the
     * main thread.
     */
    fun setGenerateStudyPlan(): Single<Unit> {
        return (recommendCourses.value?.let {
            DWApi.getOLService(StudyPlanService::class.java)
                .confirmStudyPlan(ConfirmPlanPayload(it.planId))
        }
            ?: Single.error<Unit>(Exception("planId not found")))
            .delay(2, TimeUnit.SECONDS)
            .observeOn(DWSchedulers2.main())
            .withPostView()
    }
}
