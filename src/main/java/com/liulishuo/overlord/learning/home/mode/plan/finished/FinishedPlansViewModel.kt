/*
 * Loads finished study plans 20 per page from StudyPlanService and publishes every result on
 * pageEvent, which serves as both the activity's data stream and the record of the last requested
 * page. loadData fetches page 1; loadMore reads the current event to pick the next page. A failure
 * publishes a Placeholder carrying a page number in place of data.
 */
package com.liulishuo.overlord.learning.home.mode.plan.finished

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.home.network.StudyPlanService

class FinishedPlansViewModel(app: Application) : RxCompositeViewModel(app) {
    internal val pageEvent = MutableLiveData<PageState>()

    fun loadData() {
        LearningLogger.d("FinishedPlansActivity", "loadData")
        // Only this first load goes through withLoadingView; loadMore subscribes without it.
        withLoadingView(
            DWApi.getOLService(StudyPlanService::class.java)
                .getFinishedPlans(1, 20)
                .observeOn(DWSchedulers2.main())
        )
            .subscribe({
                // Page 1 tells the activity to replace its list rather than append.
                pageEvent.value = PageState.PageData(1, it)
            }, {
                pageEvent.value = PageState.Placeholder(1)
            }).addToCompositeDisposable(this)
    }

    fun loadMore() {
        // Does nothing until a first event exists; the next page is one past the last reported
        // page.
        pageEvent.value?.apply {
            val nextPage = page + 1
            DWApi.getOLService(StudyPlanService::class.java)
                .getFinishedPlans(nextPage, 20)
                .observeOn(DWSchedulers2.main())
                .subscribe({
                    pageEvent.value = PageState.PageData(nextPage, it)
                }, {
                    // A failure keeps the last loaded page, so the next loadMore asks for
                    // nextPage again.
                    pageEvent.value = PageState.Placeholder(page)
                }).addToCompositeDisposable(this@FinishedPlansViewModel)
        }
    }
}
