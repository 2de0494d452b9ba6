/*
 * Adds no members to AssignmentDataSource and only narrows its type.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote;

import com.liulishuo.lingodarwin.session.assignment.data.AssignmentDataSource;

public interface RemoteAssignmentDataSource extends AssignmentDataSource {
}
