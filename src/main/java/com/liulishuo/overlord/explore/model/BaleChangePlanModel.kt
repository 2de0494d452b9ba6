/*
 * Holds the reasons offered for changing a plan. Each reason has an id, text, a type code and a
 * mutable selected flag.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BaleChangePlanModel(
    val reasons: List<ChangePlanReasonModel>
) : DWRetrofitable {

    data class ChangePlanReasonModel(
        val id: Int,
        val text: String,
        val type: Int,
        var selected: Boolean = false
    ) : DWRetrofitable {

        /**
         * Only type 2 counts as custom; TYPE_INVALID and TYPE_NORMAL both return false.
         */
        fun isCustom() = type == TYPE_CUSTOM

        companion object {
            const val TYPE_INVALID = 0
            const val TYPE_NORMAL = 1
            const val TYPE_CUSTOM = 2
        }
    }
}
