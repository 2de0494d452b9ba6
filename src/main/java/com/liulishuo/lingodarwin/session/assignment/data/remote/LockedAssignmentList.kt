/*
 * Network response holding the titles of locked assignments as plain strings.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class LockedAssignmentList(
        val titles: List<String>
) : DWRetrofitable
