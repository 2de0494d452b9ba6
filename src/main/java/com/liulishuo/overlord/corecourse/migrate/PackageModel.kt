/*
 * Serializable package snapshot: name, type, expiry time and flag, remaining days, basic and trial
 * flags.
 */
package com.liulishuo.overlord.corecourse.migrate

import java.io.Serializable

data class PackageModel(
    val name: String,
    val type: String,
    val expiresAt: Long,
    val expired: Boolean,
    val remainDays: Int,
    val hasBasic: Boolean,
    val isTrial: Boolean
) : Serializable
