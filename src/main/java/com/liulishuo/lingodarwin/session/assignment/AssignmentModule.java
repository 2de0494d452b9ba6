/*
 * A singleton whose provider builds a new AssignmentRepositoryImpl over a new
 * DefaultAssignmentRemoteDataSource on every call, so separate callers never share a repository.
 */
package com.liulishuo.lingodarwin.session.assignment;

import com.liulishuo.lingodarwin.session.assignment.data.AssignmentRepositoryImpl;
import com.liulishuo.lingodarwin.session.assignment.data.remote.DefaultAssignmentRemoteDataSource;

public final class AssignmentModule {
    public static final AssignmentModule INSTANCE = new AssignmentModule();

    private AssignmentModule() {
    }

    public final AssignmentRepositoryImpl provideAssignmentRepository() {
        return new AssignmentRepositoryImpl(new DefaultAssignmentRemoteDataSource());
    }
}
