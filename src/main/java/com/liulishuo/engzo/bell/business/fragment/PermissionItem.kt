package com.liulishuo.engzo.bell.business.fragment

import android.widget.CheckBox

/**
 * One permission row; isGranted is mutable and starts false.
 */
data class PermissionItem(
        val permission: String,
        val rationale: String,
        val checkBox: CheckBox,
        var isGranted: Boolean = false
)
