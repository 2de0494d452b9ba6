/*
 * Loads foreign-teacher classes of one StreamingClassType for a chosen level range and exposes
 * them through LiveData, together with a dropdown of level choices. At construction the dropdown
 * is built from userLevel, and the matching entry is stored in lastSelectedLevel; loadData and
 * loadMore do nothing while it is null. onLevelSelected switches the selection and calls
 * reloadData, which resets to the first page and replaces the list, while loadMore appends the
 * next page for the same range. Responses are observed on the main scheduler, so callbacks set
 * LiveData values directly, and each ForeignTeacherClass is converted to a StreamingClass before
 * being shown.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository
import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ForeignTeacherClass
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.schedule.data.ReplayState
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropdownLevel
import io.reactivex.functions.Consumer

class ReservationStreamingClassViewModel(
    private val userLevel: Int,
    private val streamingClassType: StreamingClassType,
    private val repository: CoronaRepository) : RxViewModel() {

    companion object {
        private const val DEFAULT_PAGE_SIZE = 20
        private const val DEFAULT_FIRST_PAGE = 1

        private const val STATUS_LOADING = 1
        private const val STATUS_LOADING_SUCCESS = 0
        private const val STATUS_LOADING_FAILED = 2
        private const val STATUS_LOAD_COMPLETED = 3

        private const val TAG = "ReservationStreamingClassViewModel"
    }

    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int> = loadingStatusLiveData

    private val streamingClassesLiveData = MutableLiveData<MutableList<StreamingClass>>(mutableListOf())
    val streamingClasses: LiveData<MutableList<StreamingClass>> = streamingClassesLiveData

    private val levelsLiveData = MutableLiveData<List<DropdownLevel>>()
    val levels: LiveData<List<DropdownLevel>> = levelsLiveData

    private val pagingLoadingStatusLiveData = MutableLiveData<Int>()
    val pagingLoadingStatus: LiveData<Int> = pagingLoadingStatusLiveData

    private var page = DEFAULT_FIRST_PAGE
    /**
     * Current level range; stays null when userLevel matches no entry (for example 0 or 8), and
     * then nothing loads until onLevelSelected is called.
     */
    var lastSelectedLevel: DropdownLevel? = null

    init {
        if (streamingClassType == StreamingClassType.ELECTIVE) {
            // The last elective group also covers level 7
            val electiveLevels = listOf(
                DropdownLevel(1, 2, userLevel in 1..2),
                DropdownLevel(3, 4, userLevel in 3..4),
                DropdownLevel(5, 6, userLevel in 5..7))
            lastSelectedLevel = electiveLevels.firstOrNull { it.selected }
            levelsLiveData.value = electiveLevels
        } else {
            // For other types, each level from 1 to 7 gets its own entry whose start and end are
            // equal; the entry equal to userLevel is selected and remembered.
            levelsLiveData.value = (1..7)
                .map { index ->
                    DropdownLevel(index, index, index == userLevel)
                        .also {
                            if (it.selected) {
                                lastSelectedLevel = it
                            }
                        }
                }
        }
    }

    fun loadData() {
        lastSelectedLevel?.let {
            reloadData(minLevel = it.startLevel, maxLevel = it.endLevel)
        }
    }

    fun loadMore() {
        CoronaLogger.error(TAG, "Reservation streaming class load more")
        lastSelectedLevel?.let {
            pagingLoadingStatusLiveData.value = STATUS_LOADING
            // Uses the range of lastSelectedLevel with page + 1; page advances only in the success
            // callback.
            repository
                    .fetchForeignTeacherClasses(
                        streamingClassType,
                        it.startLevel,
                        it.endLevel,
                        page + 1,
                        DEFAULT_PAGE_SIZE)
                    .observeOn(SchedulerProvider.mainScheduler())
                    .subscribe(Consumer { response ->
                        CoronaLogger.error(TAG, "loadMore success: $response")
                        page++
                        if (page <= response.totalPage && !response.foreignTeacherClasses.isEmpty()) {
                            pagingLoadingStatusLiveData.value = STATUS_LOADING_SUCCESS
                            // Appends in place, then reassigns the value to notify observers.
                            streamingClassesLiveData.value?.addAll(response.foreignTeacherClasses.map(::mapToStreamingClass))
                            streamingClassesLiveData.value = streamingClassesLiveData.value
                        } else {
                            pagingLoadingStatusLiveData.value = STATUS_LOAD_COMPLETED
                        }
                    }, Consumer { error ->
                        CoronaLogger.error(TAG, "loadMore error: $error")
                        pagingLoadingStatusLiveData.value = STATUS_LOADING_FAILED
                    })
                    .addToCompositeDisposable(this)
        }
    }

    private fun reloadData(minLevel: Int, maxLevel: Int) {
        CoronaLogger.error(TAG, "reloadData " + minLevel + " " + maxLevel)
        // Starts paging over for the new range; page stays 1 even if the request fails.
        page = DEFAULT_FIRST_PAGE
        loadingStatusLiveData.value = STATUS_LOADING
        repository.fetchForeignTeacherClasses(streamingClassType, minLevel, maxLevel, page, DEFAULT_PAGE_SIZE)
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe(Consumer { response ->
                    CoronaLogger.error(TAG, "reloadData success: $response")
                    loadingStatusLiveData.value = STATUS_LOADING_SUCCESS
                    // Clears and refills the same list instance, dropping pages loaded for the
                    // previous range, then sets it back to notify observers.
                    streamingClassesLiveData.value = streamingClassesLiveData.value.apply {
                        this?.clear()
                        this?.addAll(response.foreignTeacherClasses.map(::mapToStreamingClass))
                    }
                }, Consumer { error ->
                    CoronaLogger.error(TAG, "reloadData error: $error")
                    loadingStatusLiveData.value = STATUS_LOADING_FAILED
                })
                .addToCompositeDisposable(this)
    }

    private fun mapToStreamingClass(foreignTeacherClass: ForeignTeacherClass): StreamingClass {
        // Only the topic fields, learned and canBook come from the server item. The id is set to
        // an empty string, both timestamps are -1, the states are fixed defaults, and a class that
        // cannot be booked is shown as locked.
        return StreamingClass(id = "",
            topicId = foreignTeacherClass.topic.id,
            title = foreignTeacherClass.topic.cnName,
            subtitle = foreignTeacherClass.topic.enName,
            milestone = foreignTeacherClass.topic.label,
            description = foreignTeacherClass.topic.cnDescription,
            startTimestampInMills = -1L,
            endTimestampInMills = -1L,
            learned = foreignTeacherClass.learned,
            lock = !foreignTeacherClass.canBook,
            state = StreamingRoomState.UNKNOWN,
            teacherType = TeacherType.UNKNOWN,
            replayState = ReplayState.NONE,
            hasFeedback = false)
    }

    fun onLevelSelected(level: DropdownLevel) {
        // Choosing a level equal to the current selection does nothing, so it triggers no reload.
        if (level == lastSelectedLevel) {
            return
        }
        lastSelectedLevel?.selected = false
        level.selected = true
        lastSelectedLevel = level
        // The selected flags were changed on the DropdownLevel objects held in the levels list, so
        // the list is set to itself to tell observers that the selection moved.
        levelsLiveData.value = levelsLiveData.value
        reloadData(minLevel = level.startLevel, maxLevel = level.endLevel)
    }
}
