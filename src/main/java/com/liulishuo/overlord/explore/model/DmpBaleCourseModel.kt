/*
 * Holds a network-received module of bundled courses with title, display limit and style; its
 * validity check only delegates to ResourceModel.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable
import java.util.ArrayList

data class DmpBaleCourseModel(
    val moduleTitle: String,
    val showLimits: Int,
    val style: Int,
    val baleCourses: ArrayList<BaleCourseModel>) : ResourceModel(), DWRetrofitable, Serializable {

    override fun isValid(): Boolean {
        return super.isValid()
    }
}
