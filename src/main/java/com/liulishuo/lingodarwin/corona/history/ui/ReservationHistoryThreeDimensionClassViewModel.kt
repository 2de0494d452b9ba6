/*
 * Loads live classes page by page from CoronaRepository, turns each into a ScheduleTimeProvider
 * with toThreeDimensionClass, and exposes the list along with two status streams. loadData
 * replaces the list's contents and reports on loadingStatus, while loadMore appends to it and
 * reports on pagingLoadingStatus. Both requests use the shared maker cursor and overwrite it on
 * success. loadData does not reset maker to 0, so calling it again continues from the last cursor.
 * Results are handled on the main scheduler, and each subscription is added to this view model's
 * composite disposable.
 */
package com.liulishuo.lingodarwin.corona.history.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository
import com.liulishuo.lingodarwin.corona.schedule.data.toStreamingClass
import com.liulishuo.lingodarwin.corona.schedule.data.toThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider

class ReservationHistoryThreeDimensionClassViewModel(
    private val repository: CoronaRepository
) : RxViewModel() {
    // Cursor of the next page, taken from the last response
    private var maker = 0L

    // Status values: 0 finished, 1 loading, 2 error, 3 no more data
    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int> = loadingStatusLiveData

    /**
     * Starts as an empty list so that value?.apply in loadData always has a list to clear and
     * refill; the same list instance is kept from then on.
     */
    private val threeDimensionClassesLiveData =
        MutableLiveData<MutableList<ScheduleTimeProvider>>(mutableListOf())
    val threeDimensionClasses: LiveData<MutableList<ScheduleTimeProvider>>
        = threeDimensionClassesLiveData

    /**
     * Uses the same status codes as loadingStatus, but only for loadMore requests.
     */
    private val pagingLoadingStatusLiveData = MutableLiveData<Int>()
    val pagingLoadingStatus: LiveData<Int> = pagingLoadingStatusLiveData

    fun loadData() {
        loadingStatusLiveData.value = 1
        repository.fetchLiveClasses(maker)
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                loadingStatusLiveData.value = 0
                // The cursor moves only on success; after an error maker keeps its old value, so a
                // retry asks for the same page again.
                maker = it.next
                threeDimensionClassesLiveData.apply {
                    value = value?.apply {
                        clear()
                        addAll(it.liveClasses.map { liveClass ->
                            liveClass.toThreeDimensionClass()
                        })
                    }
                }
            }, {
                loadingStatusLiveData.value = 2
            }).addToCompositeDisposable(this)
    }

    fun loadMore() {
        pagingLoadingStatusLiveData.value = 1
        repository.fetchLiveClasses(maker)
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                maker = it.next
                // An empty page sets status 3 (no more data), but maker is still updated from the
                // response.
                if (it.liveClasses.isEmpty()) {
                    pagingLoadingStatusLiveData.value = 3
                } else {
                    pagingLoadingStatusLiveData.value = 0
                    // Appends in place without posting a new value
                    threeDimensionClassesLiveData.value?.addAll(it.liveClasses.map { liveClass ->
                        liveClass.toThreeDimensionClass()
                    })
                }
            }, {
                pagingLoadingStatusLiveData.value = 2
            }).addToCompositeDisposable(this)
    }
}
