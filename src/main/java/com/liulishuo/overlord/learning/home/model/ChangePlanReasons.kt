/*
 * Holds a list of reasons, each with an id, text and integer type; only type TYPE_CUSTOM (2)
 * counts as custom.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChangePlanReasons(val reasons: List<ChangePlanReason>) : DWRetrofitable {
    data class ChangePlanReason(val id: Int, val text: String,
                                val type: Int, var selected: Boolean = false) : DWRetrofitable {
        fun isCustom(): Boolean {
            return type == TYPE_CUSTOM
        }

        companion object {
            const val TYPE_INVALID = 0
            const val TYPE_NORMAL = 1
            const val TYPE_CUSTOM = 2
        }
    }
}
