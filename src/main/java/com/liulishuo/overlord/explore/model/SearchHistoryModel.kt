/*
 * Holds past search keywords; the list itself may be null.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SearchHistoryModel(
    val data:List<KeyWordModel>?
):DWRetrofitable
