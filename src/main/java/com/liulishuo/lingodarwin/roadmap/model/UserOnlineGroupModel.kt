/*
 * Serializable record of ids, a code and a creation time in seconds.
 */
package com.liulishuo.lingodarwin.roadmap.model

import java.io.Serializable

data class UserOnlineGroupModel(
    val id: Int,
    val code: String,
    val onlineGroupId: Int,
    val createdAtSec: Int
) : Serializable
