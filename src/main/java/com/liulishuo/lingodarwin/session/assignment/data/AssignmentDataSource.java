package com.liulishuo.lingodarwin.session.assignment.data;

import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentList;
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport;
import com.liulishuo.lingodarwin.session.assignment.data.remote.LockedAssignmentList;

import io.reactivex.Single;

import kotlin.coroutines.Continuation;

/**
 * Mixes styles: the report is an RxJava 2 Single, while the lists are Kotlin suspend functions
 * exposed as a Continuation parameter plus an Object result.
 */
public interface AssignmentDataSource {
    Single<AssignmentReport> getAssignmentReport(String key);

    /**
     * The marker and pageSize values go to the paged homework endpoint unchanged.
     */
    Object fetchAssignments(int marker, int pageSize, Continuation<? super AssignmentList> continuation);

    Object fetchLockedAssignments(Continuation<? super LockedAssignmentList> continuation);
}
