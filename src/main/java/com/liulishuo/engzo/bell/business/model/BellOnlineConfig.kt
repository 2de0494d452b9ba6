/*
 * Holds two A/B version strings that Gson fills from hyphenated JSON keys, and turns them into an
 * array of BellAbTest.AbConfig entries.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BellOnlineConfig(
    @SerializedName("acceptor-abversion")
    val acceptorAbVersion: String?,
    @SerializedName("personalfeedback-abversion")
    val personalFeedbackAbVersion: String?
): Serializable {
    /**
     * Builds two entries in a fixed order: the acceptor version under "stable", then the personal
     * feedback version under "v1". Null versions are passed on as they are.
     */
    fun mapToAbConfig(): Array<BellAbTest.AbConfig> {
        return arrayOf(
            BellAbTest.AbConfig(
                "stable",
                acceptorAbVersion,
                "bell_acceptor_ab_version"
            ),
            BellAbTest.AbConfig("v1", personalFeedbackAbVersion, "bell_personal_feedback_ab_version")
        )
    }
}
