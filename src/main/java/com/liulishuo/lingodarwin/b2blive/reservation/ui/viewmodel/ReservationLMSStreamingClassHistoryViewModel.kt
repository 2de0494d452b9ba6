/*
 * Loads a paged history of LMS sessions into LiveData for a list screen. loadData fetches page 1
 * and replaces the list, while loadMore fetches the next page and appends to it. Both observe on
 * the UI scheduler and register with the ViewModel's disposables. loadingStatus tracks the first
 * load and pagingLoadingStatus tracks paging, which is set to 3 once the server runs out. Both
 * methods share the page counter, so loadMore builds on the last successful loadData.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.base.data.B2BLiveRepository
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.LMSHistorySession
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider

class ReservationLMSStreamingClassHistoryViewModel(private val repository: B2BLiveRepository) :
    RxViewModel() {
    // status codes: 0 completed, 1 loading, 2 error, 3 no more data
    val loadingStatus = MutableLiveData<Int>(1)
    val streamingClasses = MutableLiveData<MutableList<LMSHistorySession>>(mutableListOf())

    val pagingLoadingStatus = MutableLiveData<Int>(1)
    private var page = 1

    fun loadData() {
        page = 1
        repository.getLmsHistorySessions(page, 20)
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                loadingStatus.value = 0
                // Clears and refills the same list instance, then reassigns it so observers are
                // notified even though the reference is unchanged.
                streamingClasses.value = streamingClasses.value?.also { classes ->
                    classes.clear()
                    classes.addAll(it.legacySessions)
                }
                if (it.totalPage < page || it.legacySessions.isEmpty()) {
                    pagingLoadingStatus.value = 3
                }
            }, {
                loadingStatus.value = 2
            }).addToCompositeDisposable(this)
    }

    fun loadMore() {
        pagingLoadingStatus.value = 1
        repository.getLmsHistorySessions(page + 1, 20)
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                // page only advances on success, so a failed loadMore retries the same page.
                // Example: with totalPage 3 and page 3, the request asks for page 4. page becomes
                // 4, 3 < 4 holds, so the status is 3 and nothing is appended.
                page += 1
                if (it.totalPage < page || it.legacySessions.isEmpty()) {
                    pagingLoadingStatus.value = 3
                } else {
                    pagingLoadingStatus.value = 0
                    streamingClasses.value = streamingClasses.value?.also { classes ->
                        classes.addAll(it.legacySessions)
                    }
                }
            }, {
                pagingLoadingStatus.value = 2
            }).addToCompositeDisposable(this)
    }

}
