/*
 * Holds a child's record for parceling or serialization and derives an age from it.
 */
package com.liulishuo.overlord.child.bean

import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import kotlinx.android.parcel.Parcelize

import java.io.Serializable
import java.util.Calendar

@Parcelize
data class ChildInfo(
    var id: String? = null,
    var userId: String? = null,
    var avatar: String? = null,
    var nick: String? = null,
    var year: Int? = null
) : Parcelable, DWRetrofitable, Serializable {

    /**
     * Compares calendar years only, ignoring month and day, so the result can exceed the exact age
     * by one.
     */
    fun birthYearToAge(): Int {
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        return currentYear - (this.year ?: 0)
    }
}
