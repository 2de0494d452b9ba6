/*
 * Holds a session's content record as mutable Serializable properties, each starting empty, zero,
 * null or false, except explanationType and sessionModule, which start at -1. Companion constants
 * name the explanation types and session modules, and isFavoriteAllowed checks an explanation type
 * against a fixed deny list.
 */
package com.liulishuo.lingodarwin.session.api

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NCCSessionContent(
    var milestoneId: String = "",
    var key: String = "",
    var sessionId: String = "",
    var kind: Int = 0,
    var sessionType: Int = 0,
    var audiosDurationSec: Int = 0,
    var sessionTimestampUsec: Long = 0,
    var sessionDurationSec: Int = 0,
    var pbString: String? = null,
    var createdAt: Long = 0,
    var updatedAt: Long = 0,
    var activityIntro: List<ActivityIntro>? = null,
    var explanationType: Int = -1,
    var sessionModule: Int = -1,
    var isZeroBasicContent: Boolean = false,
    var expiresInSec: Int = 0,
    var srChunkingPbString: String? = null,
    var coinAmounts: Int = 0
) : Serializable {
    companion object {
        const val ExplanationType_NOT_VALID = -1
        const val ExplanationType_NEXT_SESSION = 1
        const val ExplanationType_CORRECTNESS = 2
        const val ExplanationType_FORGETFULNESS = 3
        const val ExplanationType_MISTAKE_COLLECTION = 5
        const val ExplanationType_CONTENT_EXPT = 6
        const val ExplanationType_KNOWLEDGE_POINT = 7
        const val ExplanationType_VOCABULARY_FLASH_CARD = 8
        const val ExplanationType_RETRIEVAL_PRACTICE = 9
        const val ExplanationType_TOURISM_ENGLISH = 10
        const val ExplanationType_FREETALK = 11
        const val ExplanationType_HIFI = 12
        const val ExplanationType_MILESTONE_ASSESSMENT = 13
        const val ExplanationType_HOMEWORK = 15
        const val ExplanationType_BUSINESS_ENGLISH = 19
        const val ExplanationType_LEARNING_METHOD = 20
        const val ExplanationType_ALIX = 21

        /**
         * Modules have two fallbacks, UNKNOWN at 0 and NOT_VALID at -1, and a new instance gets
         * sessionModule -1, which is NOT_VALID.
         */
        const val SessionModule_UNKNOWN = 0
        const val SessionModule_NOT_VALID = -1
        const val SessionModule_VOCABULARY = 1
        const val SessionModule_GRAMMAR = 2
        const val SessionModule_LISTENING = 3
        const val SessionModule_SPEAKING = 4
        const val SessionModule_COMPREHENSION = 5
        const val SessionModule_TE_APPETIZER = 6
        const val SessionModule_MILESTONE_ASSESSMENT = 8

        /**
         * These explanation types may not be favorited; each entry is a constant defined above.
         */
        private val disallowFavoriteArray = arrayListOf(
            ExplanationType_VOCABULARY_FLASH_CARD,
            ExplanationType_TOURISM_ENGLISH,
            ExplanationType_FREETALK,
            ExplanationType_HIFI,
            ExplanationType_HOMEWORK,
            ExplanationType_BUSINESS_ENGLISH
        )

        /**
         * Returns true for every value not in the deny list, including NOT_VALID and numbers with
         * no constant: 8 (flash card) gives false, while 7 (knowledge point) or -1 gives true.
         */
        fun isFavoriteAllowed(explanationType: Int): Boolean =
            !disallowFavoriteArray.contains(explanationType)
    }
}
