/*
 * A selectable option with id, title and image, where only selected can change after construction.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class ConditionModelBean(
    val id: String,
    val title: String,
    val imageUrl: String,
    var selected: Boolean
) : DWRetrofitable, Serializable
