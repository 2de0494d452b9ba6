/*
 * Pairs a list of assignments with a boolean purchase flag; unlike its neighbours, it is not
 * Parcelable.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.session.assignment.data.Assignment

data class AssignmentList(val homework: List<Assignment>, val hasBought: Boolean) : DWRetrofitable
