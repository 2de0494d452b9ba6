/*
 * Describes a user's profile with a profession code and an optional birth year and child, and
 * classifies the user by that code.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class ChildProfileBean(
    val userId: String,
    val profession: String,
    val professionId: Int,
    val avatar: String,
    val nick: String,
    var year: Int?,
    var child: ChildInfo?
) : DWRetrofitable, Serializable {

    /**
     * Codes 3 and 4 count as parents and 7 as a pupil; 2, 5, 6 and any unknown code count as
     * neither.
     */
    fun isParent() = professionId == PROFESSION_WORKER || professionId == PROFESSION_LIBERAL

    fun isPupil() = professionId == PROFESSION_PUPIL

    companion object {

        const val PROFESSION_COLLEGE = 2
        const val PROFESSION_WORKER = 3
        const val PROFESSION_LIBERAL = 4
        const val PROFESSION_JUNIOR = 5
        const val PROFESSION_SENIOR = 6
        const val PROFESSION_PUPIL = 7
    }
}
