/*
 * Serializable badge record with mutable fields that all have defaults, so it can be built with no
 * arguments and filled later.
 */
package com.liulishuo.lingodarwin.share.api

import java.io.Serializable

@Suppress("unused")
class SharingBadgeItem(
    var id: Int = 0,
    var medalURL: String = "",
    var name: String = "",
    var ruleDesc: String = "",
    var desc: String? = null,
    var createdAt: Long = 0L,
    var reach: Boolean = false,
    var typeName: String = "",
    var backgroundColor: String = "#000000"
) : Serializable
