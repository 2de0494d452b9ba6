/*
 * Repository that forwards every assignment call straight to the remote data source, with no
 * caching, mapping or error handling, so its results and failures are the remote's own.
 */
package com.liulishuo.lingodarwin.session.assignment.data

import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentList
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport
import com.liulishuo.lingodarwin.session.assignment.data.remote.LockedAssignmentList
import com.liulishuo.lingodarwin.session.assignment.data.remote.RemoteAssignmentDataSource

import io.reactivex.Single

class AssignmentRepositoryImpl(
        private val remoteDataSource: RemoteAssignmentDataSource
) : AssignmentDataSource {

    /**
     * page and size pass through unchecked, so zero or negative values reach the remote as given.
     */
    override suspend fun fetchAssignments(page: Int, size: Int): AssignmentList {
        return remoteDataSource.fetchAssignments(page, size)
    }

    override fun getAssignmentReport(sessionKey: String): Single<AssignmentReport> {
        return remoteDataSource.getAssignmentReport(sessionKey)
    }

    override suspend fun fetchLockedAssignments(): LockedAssignmentList {
        return remoteDataSource.fetchLockedAssignments()
    }

}
