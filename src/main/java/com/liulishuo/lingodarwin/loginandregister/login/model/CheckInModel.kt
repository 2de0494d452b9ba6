/*
 * Mutable check-in record whose defaults let any field be omitted when it is built.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

/**
 * currentConsecutiveDays defaults to -1, not 0, so an unset value stays distinct from a real zero
 * count.
 */
data class CheckInModel(var recordTimeTarget: Int = 300, var totalDays: Int = 0,
                        var currentConsecutiveDays: Int = -1, var lastCheckinAt: Long = 0) : DWRetrofitable, Serializable
