/*
 * Declares the Retrofit requests for assignments: the locked ones, one page of the list, and one
 * session's report by key as an RxJava 2 Single.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import com.liulishuo.lingodarwin.center.network.TraceRoute
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@TraceRoute(value = "Darwin")
interface AssignmentApi {
    @GET("homework_lock")
    fun getLockedAssignments(): LockedAssignmentList

    /**
     * Both marker and pageSize go out as query parameters.
     */
    @GET("ncc/homeworks")
    suspend fun getAssignments(@Query("marker") marker: Int, @Query("pageSize") pageSize: Int): AssignmentList

    @GET("ncc/session_homework_reports/{key}")
    fun getReport(@Path("key") key: String): Single<AssignmentReport>
}
