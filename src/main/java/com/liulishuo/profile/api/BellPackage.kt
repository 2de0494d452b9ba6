/*
 * Serializable record of a bell package's purchase state, its start and expiry times in seconds,
 * and two feature flags.
 */
package com.liulishuo.profile.api

import java.io.Serializable

data class BellPackage(
    val bought: Boolean = false,
    val type: Int,
    val startedAtSec: Long,
    val expiredAtSec: Long,
    val bellPtFinished: Boolean,
    val liveClassEnabled: Boolean
) : Serializable
