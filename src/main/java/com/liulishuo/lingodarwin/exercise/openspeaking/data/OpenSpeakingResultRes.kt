/*
 * Response holding an expiry flag plus optional avatar and notice strings.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class OpenSpeakingResultRes(
        val isExpired: Boolean,
        val avatar: String?,
        val notice: String?
) : DWRetrofitable
