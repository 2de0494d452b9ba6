/*
 * Holds a single keyword whose name may be null.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class KeyWordModel(
    val name : String?
):DWRetrofitable
