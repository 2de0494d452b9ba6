/*
 * Fetches one milestone's outline from NewCCService and exposes it, with a numeric loading status,
 * as read-only LiveData. The request runs on the io scheduler, and its subscription is tied to
 * this view model's composite disposable.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeOnSuccess
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.roadmap.api.NewCCService

class MilestoneOutlineViewModel(
    application: Application,
    val milestoneId: String
) : RxCompositeViewModel(application) {
    private val outlineLiveData = MutableLiveData<MilestoneOutline>()
    private val loadingStatusLiveData = MutableLiveData<Int>()

    val outline: LiveData<MilestoneOutline>
        get() = outlineLiveData
    val loadingStatus: LiveData<Int>
        get() = loadingStatusLiveData

    /**
     * Status becomes 1 when the subscription starts, 2 on error, and 0 just before the outline is
     * posted. The first value uses setValue on the subscribing thread, so loadData must be called
     * on the main thread; the later updates run on the io thread and use postValue.
     */
    fun loadData() {
        DWApi.getService(NewCCService::class.java)
                .getMilestoneOutline(milestoneId)
                .subscribeOn(SchedulerProvider.instance.io())
                .doOnSubscribe { loadingStatusLiveData.value = 1 }
                .doOnError { loadingStatusLiveData.postValue(2) }
                .subscribeOnSuccess {
                    loadingStatusLiveData.postValue(0)
                    outlineLiveData.postValue(it)
                }
                .addToCompositeDisposable(this)
    }
}
