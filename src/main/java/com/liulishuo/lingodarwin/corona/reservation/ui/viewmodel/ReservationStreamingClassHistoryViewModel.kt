/*
 * Loads the user's history sessions from CoronaRepository page by page and exposes them through
 * LiveData as a growing list of ScheduleTimeProvider items. loadData starts again at the first
 * page and replaces the list, and loadMore fetches the next page and appends to the same list
 * instance. Results are observed on the IO scheduler, so the callbacks update LiveData with
 * postValue. loadingStatus tracks the first page and pagingLoadingStatus tracks later pages, and
 * both carry the STATUS_ constants.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository
import com.liulishuo.lingodarwin.corona.schedule.data.toStreamingClass
import com.liulishuo.lingodarwin.corona.schedule.data.toThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import io.reactivex.functions.Consumer

class ReservationStreamingClassHistoryViewModel(private val repository: CoronaRepository) : RxViewModel() {

    companion object {
        private const val DEFAULT_PAGE_SIZE = 20
        private const val DEFAULT_FIRST_PAGE = 1

        private const val STATUS_LOADING = 1
        private const val STATUS_LOADING_SUCCESS = 0
        private const val STATUS_LOADING_FAILED = 2
        private const val STATUS_LOAD_COMPLETED = 3
    }

    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int> = loadingStatusLiveData

    private val streamingClassesLiveData = MutableLiveData<MutableList<ScheduleTimeProvider>>(mutableListOf())
    val streamingClasses: LiveData<MutableList<ScheduleTimeProvider>> = streamingClassesLiveData

    private val pagingLoadingStatusLiveData = MutableLiveData<Int>()
    val pagingLoadingStatus: LiveData<Int> = pagingLoadingStatusLiveData

    /**
     * Last page that loaded successfully; loadMore asks for page + 1 and only advances this on
     * success, so a failed request is retried with the same page number.
     */
    private var page = DEFAULT_FIRST_PAGE

    fun loadData() {
        page = DEFAULT_FIRST_PAGE
        loadingStatusLiveData.value = STATUS_LOADING
        repository.fetchHistorySessions(page, DEFAULT_PAGE_SIZE)
                .observeOn(SchedulerProvider.ioScheduler())
                .subscribe(Consumer { historySessions ->
                    loadingStatusLiveData.postValue(STATUS_LOADING_SUCCESS)
                    // The list held by the LiveData is cleared and refilled in place and then
                    // posted, so observers always receive the same instance.
                    streamingClassesLiveData.postValue(streamingClassesLiveData.value.apply {
                        this?.clear()
                        this?.addAll(historySessions.sessions.map { it.toStreamingClass() })
                    })
                    // Ends paging when the first page is already the last one (totalPage 1 with
                    // page 1) or when it is empty; otherwise pagingLoadingStatus is left as it
                    // was.
                    if (historySessions.totalPage <= page || historySessions.sessions.isEmpty()) {
                        pagingLoadingStatusLiveData.postValue(STATUS_LOAD_COMPLETED)
                    }
                }, Consumer {
                    loadingStatusLiveData.postValue(STATUS_LOADING_FAILED)
                })
                .addToCompositeDisposable(this)
    }

    fun loadMore() {
        pagingLoadingStatusLiveData.value = STATUS_LOADING
        repository.fetchHistorySessions(page + 1, DEFAULT_PAGE_SIZE)
                .observeOn(SchedulerProvider.ioScheduler())
                .subscribe(Consumer { historySessions ->
                    page++
                    if (historySessions.totalPage <= page || historySessions.sessions.isEmpty()) {
                        // The check runs after the increment, so with totalPage 3, loading page 3
                        // gives 3 <= 3 and ends paging; an empty page also ends it.
                        pagingLoadingStatusLiveData.postValue(STATUS_LOAD_COMPLETED)
                    } else {
                        pagingLoadingStatusLiveData.postValue(STATUS_LOADING_SUCCESS)
                    }
                    // Appends to the existing list, keeping earlier pages, and posts it so
                    // observers are notified.
                    streamingClassesLiveData.postValue(streamingClassesLiveData.value.apply {
                        this?.addAll(historySessions.sessions.map { it.toStreamingClass() })
                    })
                }, Consumer {
                    pagingLoadingStatusLiveData.postValue(STATUS_LOADING_FAILED)
                })
                .addToCompositeDisposable(this)
    }
}
