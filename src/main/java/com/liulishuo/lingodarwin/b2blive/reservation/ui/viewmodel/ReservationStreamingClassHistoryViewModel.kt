/*
 * Loads a paged history of sessions, converted with toStreamingClass, into LiveData for a list
 * screen. loadData resets to page 1 and replaces the list, while loadMore requests page + 1 and
 * appends. Both observe results on the UI scheduler and add their subscriptions to the ViewModel's
 * disposables. loadingStatus follows the first load and pagingLoadingStatus follows paging, which
 * ends at 3 when the server reports no further pages. The shared page counter ties each loadMore
 * to the last successful loadData.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.base.data.B2BLiveRepository
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.b2blive.schedule.data.toStreamingClass
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider

class ReservationStreamingClassHistoryViewModel(private val repository: B2BLiveRepository) :
    RxViewModel() {
    // status codes: 0 completed, 1 loading, 2 error, 3 no more data
    val loadingStatus = MutableLiveData<Int>(1)
    val streamingClasses = MutableLiveData<MutableList<StreamingClass>>(mutableListOf())

    val pagingLoadingStatus = MutableLiveData<Int>(1)
    private var page = 1

    fun loadData() {
        page = 1
        repository.getHistorySessions(page, 20)
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                loadingStatus.value = 0
                // Mutates the existing list in place and reassigns it so LiveData observers fire
                // even though the reference does not change.
                streamingClasses.value = streamingClasses.value?.also { classes ->
                    classes.clear()
                    classes.addAll(it.sessions.map { it.toStreamingClass() })
                }
                if (it.totalPage < page || it.sessions.isEmpty()) {
                    pagingLoadingStatus.value = 3
                }
            }, {
                loadingStatus.value = 2
            }).addToCompositeDisposable(this)
    }

    fun loadMore() {
        pagingLoadingStatus.value = 1
        repository.getHistorySessions(page + 1, 20)
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                // The increment happens only in the success branch, so an error leaves page
                // unchanged and the next loadMore asks for the same page again. Example: with page
                // 2 and totalPage 2, page 3 is requested, page becomes 3, 2 < 3, and status 3 is
                // set without appending.
                page += 1
                if (it.totalPage < page || it.sessions.isEmpty()) {
                    pagingLoadingStatus.value = 3
                } else {
                    pagingLoadingStatus.value = 0
                    streamingClasses.value = streamingClasses.value?.also { classes ->
                        classes.addAll(it.sessions.map { it.toStreamingClass() })
                    }
                }
            }, {
                pagingLoadingStatus.value = 2
            }).addToCompositeDisposable(this)
    }

}
