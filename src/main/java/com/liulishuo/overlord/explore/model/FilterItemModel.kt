/*
 * A filter option with key, name and value, and a mutable selected flag that starts false.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FilterItemModel (
    val key:String,
    val name:String,
    val value:Int,
    var selected:Boolean = false
):DWRetrofitable
