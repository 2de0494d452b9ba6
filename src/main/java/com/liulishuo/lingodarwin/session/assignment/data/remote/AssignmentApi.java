package com.liulishuo.lingodarwin.session.assignment.data.remote;

import com.liulishuo.lingodarwin.center.network.TraceRoute;

import io.reactivex.Single;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The TraceRoute tag groups these requests under the "Darwin" route for network tracing.
 */
@TraceRoute(value = "Darwin")
public interface AssignmentApi {
    /**
     * A plain blocking return type, so it must not be called on the main thread.
     */
    @GET("homework_lock")
    LockedAssignmentList getLockedAssignments();

    @GET("ncc/homeworks")
    Object getAssignments(@Query("marker") int marker, @Query("pageSize") int pageSize, Continuation<? super AssignmentList> continuation);

    @GET("ncc/session_homework_reports/{key}")
    Single<AssignmentReport> getReport(@Path("key") String key);
}
