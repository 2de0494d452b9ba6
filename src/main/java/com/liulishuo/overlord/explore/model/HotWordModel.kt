/*
 * Wraps a list of keyword entries that are used as hot words.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class HotWordModel(
    val words : List<KeyWordModel>
):DWRetrofitable
