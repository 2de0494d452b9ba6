/*
 * Serializable class information for the social section: an optional rank, classmate list and
 * avatar URL, each classmate holding only an avatar URL.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import java.io.Serializable
import java.util.ArrayList

data class CCSocialModel(
    val classInfo: ClassInfo?
) : Serializable {
    data class ClassInfo(
        val rank: Int?,
        val classmates: ArrayList<Classmate>?,
        val avatarUrl: String?
    ) : Serializable

    data class Classmate(
        val avatarUrl: String?
    ) : Serializable
}
