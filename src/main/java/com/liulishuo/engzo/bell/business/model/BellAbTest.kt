/*
 * Holds an A/B test variation name, while the companion reads stored experiment versions from
 * BellPreferences and falls back to fixed defaults when no value is saved.
 */
package com.liulishuo.engzo.bell.business.model

import com.liulishuo.engzo.bell.core.storage.BellPreferences
import java.io.Serializable

data class BellAbTest(
    val variation: Variation
) : Serializable {
    data class Variation(
        val name: String
    ) : Serializable

    data class AbConfig(
        val defaultValue: String,
        val expName: String?,
        val localKey: String
    )

    companion object {
        const val acceptorAbDefault = "stable"
        const val personalAbDefault = "v1"
        const val personalAbEnable = "v2"

        fun getAcceptorAbVersion(): String {
            return BellPreferences.getString("bell_acceptor_ab_version") ?: acceptorAbDefault
        }

        /**
         * Gives "v1" when bell_personal_feedback_ab_version has no stored value; the acceptor
         * getter works the same way with "stable".
         */
        fun getPersonalAbVersion(): String {
            return BellPreferences.getString("bell_personal_feedback_ab_version") ?: personalAbDefault
        }
    }
}
