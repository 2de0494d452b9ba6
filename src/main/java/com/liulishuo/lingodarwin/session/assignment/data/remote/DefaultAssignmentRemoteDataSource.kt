/*
 * Fetches assignment data by creating an AssignmentApi service through DWApi on each call. The
 * report is returned as an RxJava Single, while both list fetches suspend and switch to the
 * session network dispatcher before calling the service.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.session.util.SessionScopeHolder
import io.reactivex.Single
import kotlinx.coroutines.withContext

open class DefaultAssignmentRemoteDataSource : RemoteAssignmentDataSource {

    override fun getAssignmentReport(sessionKey: String): Single<AssignmentReport> {
        return DWApi.createService(AssignmentApi::class.java)
            .getReport(sessionKey)
    }

    override suspend fun fetchAssignments(
        marker: Int,
        pageSize: Int
    ): AssignmentList {
        // The block's value, the page for marker and pageSize, is returned once the work on the
        // network dispatcher finishes.
        return withContext(SessionScopeHolder.networkDispatcher) {
            DWApi.createService(AssignmentApi::class.java).getAssignments(marker, pageSize)
        }
    }

    override suspend fun fetchLockedAssignments(): LockedAssignmentList {
        return withContext(SessionScopeHolder.networkDispatcher) {
            DWApi.createService(AssignmentApi::class.java).getLockedAssignments()
        }
    }
}
