package com.liulishuo.lingodarwin.session.assignment.data

import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentList
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport
import com.liulishuo.lingodarwin.session.assignment.data.remote.LockedAssignmentList
import io.reactivex.Single

/**
 * Mixes styles: the report is an RxJava 2 Single, while the lists are Kotlin suspend functions.
 */
interface AssignmentDataSource {
    fun getAssignmentReport(key: String): Single<AssignmentReport>

    /**
     * The marker and pageSize values go to the paged homework endpoint unchanged.
     */
    suspend fun fetchAssignments(marker: Int, pageSize: Int): AssignmentList

    suspend fun fetchLockedAssignments(): LockedAssignmentList
}
