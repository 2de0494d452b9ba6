package com.liulishuo.engzo.bell.business.fragment

import android.widget.CheckBox

/**
 * One permission row; granted is mutable and starts false.
 */
data class PermissionItem(
        val permission: String,
        val rationale: String,
        val view: CheckBox,
        var granted: Boolean = false
)
