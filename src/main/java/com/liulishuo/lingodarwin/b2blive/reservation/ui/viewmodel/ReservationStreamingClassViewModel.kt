/*
 * Lists foreign-teacher classes, filtered by course type and level, as StreamingClass items for a
 * reservation screen. Selecting a level or course type stores the choice and reloads page 1, which
 * replaces the list. loadMore then requests the next page with the stored choices and appends the
 * results. Mutable LiveData stays private, and read-only views are exposed along with the status
 * codes 0 to 3. Every request observes on the UI scheduler and is disposed with the ViewModel.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.base.data.B2BLiveRepository
import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ForeignTeacherClass
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.schedule.data.ReplayState
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider

class ReservationStreamingClassViewModel(private val repository: B2BLiveRepository) :
    RxViewModel() {
    // status codes: 0 completed, 1 loading, 2 error, 3 no more data
    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int> = loadingStatusLiveData

    private val streamingClassesLiveData = MutableLiveData<MutableList<StreamingClass>>(mutableListOf())
    /**
     * Exposes the same LiveData object through a read-only List type, so in-place edits to the
     * backing list show up here.
     */
    val streamingClasses = streamingClassesLiveData as LiveData<List<StreamingClass>>

    /**
     * Filter used by loadMore and by the default arguments of reloadData. Only the onXSelected
     * methods update it.
     */
    var lastSelectedLevel: Int = 1
    var lastSelectedCourseType: StreamingClassType = StreamingClassType.B2B_ELITE

    private val pagingLoadingStatusLiveData = MutableLiveData<Int>()
    val pagingLoadingStatus = pagingLoadingStatusLiveData as LiveData<Int>
    /**
     * Last page loaded successfully, reset by reloadData and advanced only by a successful
     * loadMore.
     */
    private var page = 1

    fun loadMore() {
        B2BCourseLogger.logError(TAG, "Reservation streaming class load more")
        pagingLoadingStatusLiveData.value = 1
        repository
            .listForeignTeacherClasses(lastSelectedCourseType, lastSelectedLevel, page + 1, SIZE)
            .observeOn(SchedulerProvider.ui())
            .subscribe(
                { response ->
                    B2BCourseLogger.logError(TAG, "loadMore success: $response")
                    page += 1
                    // page has already been advanced to the requested number. Example: after page
                    // 5 of 5, page 6 is requested, 6 > 5 holds, so status 3 is set and the
                    // response is not appended.
                    if (page > response.totalPage || response.liveClasses.isEmpty()) {
                        pagingLoadingStatusLiveData.value = 3
                    } else {
                        pagingLoadingStatusLiveData.value = 0
                        // Appends in place, then reassigns the LiveData to notify observers.
                        streamingClassesLiveData.value?.addAll(
                            response.liveClasses.map { mapToStreamingClass(it) })
                        streamingClassesLiveData.value = streamingClassesLiveData.value
                    }
                },
                { e ->
                    B2BCourseLogger.logError(TAG, "loadMore error: $e")
                    pagingLoadingStatusLiveData.value = 2
                }).addToCompositeDisposable(this)
    }

    /**
     * Explicit arguments are not saved into lastSelectedCourseType or lastSelectedLevel, so a
     * later loadMore keeps paging with the stored values. This method never sets
     * pagingLoadingStatus.
     */
    fun reloadData(
        courseType: StreamingClassType = lastSelectedCourseType,
        level: Int = lastSelectedLevel
    ) {
        B2BCourseLogger.logError(TAG, "reloadData = type ${courseType.name}, level $level")
        page = 1
        loadingStatusLiveData.value = 1
        repository
            .listForeignTeacherClasses(courseType, level, page, SIZE)
            .observeOn(SchedulerProvider.ui())
            .subscribe(
                { response ->
                    B2BCourseLogger.logError(TAG, "reloadData success: $response")
                    loadingStatusLiveData.value = 0
                    // Clears and refills the current list, then reassigns it so observers receive
                    // the replaced contents.
                    streamingClassesLiveData.value = streamingClassesLiveData.value?.also { streamingClasses ->
                        streamingClasses.clear()
                        streamingClasses.addAll(
                            response.liveClasses.map { mapToStreamingClass(it) })
                    }
                },
                { e ->
                    B2BCourseLogger.logError(TAG, "reloadData error: $e")
                    loadingStatusLiveData.value = 2
                }).addToCompositeDisposable(this)
    }

    /**
     * Only the topic id, names and description, the learned flag and canBook come from the
     * response. Every other field is a fixed constant.
     */
    private fun mapToStreamingClass(ftc: ForeignTeacherClass): StreamingClass = StreamingClass(
        "",
        ftc.topic.id,
        ftc.topic.cnName,
        ftc.topic.enName,
        ftc.topic.cnDescription,
        -1L,
        -1L,
        ftc.learned,
        !ftc.canBook, // 无法预约即标记售罄
        StreamingRoomState.UNKNOWN,
        TeacherType.UNKNOWN,
        "",
        ReplayState.NONE,
        false
    )

    /**
     * Stores the level before reloading so later loadMore calls page through the same level.
     */
    fun onLevelSelected(level: Int) {
        lastSelectedLevel = level
        reloadData(lastSelectedCourseType, level)
    }

    /**
     * Stores the course type before reloading so later loadMore calls page through the same type.
     */
    fun onCourseTypeSelected(courseType: StreamingClassType) {
        lastSelectedCourseType = courseType
        reloadData(courseType, lastSelectedLevel)
    }

    companion object {
        private const val TAG = "ReservationStreamingClassViewModel"
        private const val SIZE = 20
    }
}
