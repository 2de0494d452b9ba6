/*
 * Loads a paged list of assignments from the repository and exposes it as LiveData for a UI to
 * observe, along with loading and paging status codes and a lock flag. loadData fetches a first
 * page of 20. When nothing has been bought and locked titles exist, it appends locked entries and
 * sets the lock. loadMore then appends further pages keyed by the last item's id, unless the lock
 * is set. Both run in viewModelScope, and their exception handlers turn failures into status 2,
 * while a task registered with EventTracker reloads the first page after a finishExercise event.
 */
package com.liulishuo.lingodarwin.session.assignment.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.session.assignment.AssignmentEvent
import com.liulishuo.lingodarwin.session.assignment.data.Assignment
import com.liulishuo.lingodarwin.session.assignment.data.AssignmentRepositoryImpl
import com.liulishuo.lingodarwin.session.event.EventTracker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AssignmentListViewModel(private val repository: AssignmentRepositoryImpl) : ViewModel(),
    PriorityCallbackTask.TaskCallback {

    /**
     * paging marker passed to the repository by [loadData]
     */
    private var marker = 0

    private val assignmentList = MutableLiveData<List<Assignment>>()

    /**
     * status codes: 0 success, 1 loading, 2 error, 3 no more pages
     */
    private val loadingStatus = MutableLiveData<Int>()
    private val pagingLoadingStatus = MutableLiveData<Int>()

    /**
     * only work in [loadData] and [loadMore]
     */
    private val lock = MutableLiveData(false)
    val packageExpired = MutableLiveData<Boolean>()

    private val eventCustomListener = PriorityCallbackTask(this)

    /**
     * A failed first-page load clears the list, so no old entries stay on screen next to the error
     * status.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
        assignmentList.value = emptyList()
        loadingStatus.value = 2
    }

    /**
     * A paging failure keeps the list already loaded and only sets the paging status to error.
     */
    private val pagingExceptionHandler = CoroutineExceptionHandler { _, _ ->
        pagingLoadingStatus.value = 2
    }

    init {
        EventTracker.impl?.addTask("event.assignment", eventCustomListener)
    }

    fun loadData() {
        loadingStatus.value = 1
        viewModelScope.launch(coroutineExceptionHandler) {
            marker = 0
            val data = repository.fetchAssignments(marker, 20)
            val lockedAssignment = repository.fetchLockedAssignments()
            // Each locked title becomes an Assignment with id 0 built from the title alone. Paging
            // status is not touched in this branch, and the lock makes later loadMore calls end at
            // once.
            if (!data.hasBought && lockedAssignment.titles.isNotEmpty()) {
                assignmentList.value =
                    data.homework + lockedAssignment.titles.map {
                        Assignment(0, it, "", null, 3, "", Long.MIN_VALUE, true)
                    }
                loadingStatus.value = 0
                lock.value = true
            } else {
                lock.value = false
                assignmentList.value = data.homework
                loadingStatus.value = 0
                pagingLoadingStatus.value = 0
                // A short first page means there is nothing more to fetch. For example, 13 items
                // sets paging status 0 and then 3.
                if (data.homework.size < 20) {
                    pagingLoadingStatus.value = 3
                }
            }
        }
    }

    fun loadMore() {
        if (lock.value == true) {
            pagingLoadingStatus.value = 3
            return
        }
        pagingLoadingStatus.value = 1
        viewModelScope.launch(pagingExceptionHandler) {
            // The last item's id is the cursor for the next page, with 0 used when the list is
            // empty or null. Locked entries with id 0 never reach here, because the lock returns
            // early.
            val lastId = (assignmentList.value)?.lastOrNull()?.id ?: 0
            val data = repository.fetchAssignments(lastId, 20)
            if (data.homework.isEmpty()) {
                pagingLoadingStatus.value = 3
            } else {
                // A new list is built from the current entries plus the new page, so the list
                // already published is not mutated.
                assignmentList.value =
                    mutableListOf<Assignment>().apply {
                        assignmentList.value?.let { addAll(it) }
                        addAll(data.homework)
                    }
                pagingLoadingStatus.value = 0
            }
        }
    }

    override fun callback(task: Task): Boolean {
        // Only finishExercise events trigger a reload from the first page, and the callback
        // returns false in every case.
        if (task is AssignmentEvent && AssignmentEvent.AssignmentAction.finishExercise == task.action) {
            loadData()
        }
        return false
    }

    fun pagingLoadingStatusLiveData(): LiveData<Int> = pagingLoadingStatus

    fun assignmentListLiveData(): LiveData<List<Assignment>> = assignmentList

    fun loadingStatusLiveData(): LiveData<Int> = loadingStatus

    fun lockLiveData(): LiveData<Boolean> = lock

    override fun onCleared() {
        EventTracker.impl?.addTaskFirst("event.assignment", eventCustomListener)
        super.onCleared()
    }
}
