/*
 * Describes one study session as a data model built from a response, probably by Gson, since a
 * Gson @Since annotation is used. Most fields are read-only, but explanationType,
 * subscriptionStatus and rawIndex are vars and can be changed after construction. Optional content
 * such as words, phrases, tourism or homework is held in nullable nested types. Tourism and
 * Business each convert to the shared PackInfo shape, and the companion constants name the integer
 * status values.
 */
package com.liulishuo.lingodarwin.session.api

import com.google.gson.annotations.Since
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.profile.api.NCCPackage

data class SessionItem(
    val key: String,
    val estimatedStudyTimeSec: Int,
    val estimatedExperience: Int,
    val backgroundImageUri: String?,
    val title: String,
    val subTitle: String?,
    val brief: String,
    val desc: String,
    val tags: List<Tag>,
    val knowledgePoints: List<Point>?,
    val icon: String,
    val isRecommend: Boolean,
    var explanationType: Int,
    val sessionModule: Int,
    val words: List<Word>?,
    val phrases: List<Phrase>?,
    val orals: List<Oral>?,
    val culturalTips: List<CulturalTip>?,
    val tourism: Tourism?,
    val inProcessing: Boolean,
    val courseType: Int,
    var subscriptionStatus: Int,
    val trial: NCCPackage.Trial?,
    val preSaleWebPage: String?,
    val freetalk: FreeTalk? = null,
    val hifi: Hifi? = null,
    val expressions: List<Expression>? = null,
    val rearrangeable: Boolean = false,
    val homework: HomeWork? = null,
    @Since(2.3) var rawIndex: Int = -1,
    val hasPremiumIcon: Boolean? = false,
    val business: Business? = null,
    val learnMethod: LearningMethodSession? = null,
    val alix: Alix? = null
) : DWRetrofitable {

    /**
     * Named values for the integer subscriptionStatus; no constant here covers any other integer.
     */
    companion object {
        const val SUBSCRIPTION_STATUS_BUY = 1
        const val SUBSCRIPTION_STATUS_NOT_BUY = 2
        const val SUBSCRIPTION_STATUS_TRIAL = 3
    }

    /**
     * True only when explanationType is 13. The value is worked out on each read, so reassigning
     * the var explanationType changes the result.
     */
    val isMilestoneTest: Boolean
        get() = explanationType == 13

    /**
     * The two colour strings are stored without a leading hash and kept private, so callers read
     * them only through the getters. For example, color "FF0000" gives trueColor "#FF0000".
     */
    data class Tag(
        val name: String,
        private val backgroundColor: String,
        private val color: String
    ) : DWRetrofitable {
        val trueColor: String
            get() = "#$color"
        val trueBackgroundColor: String
            get() = "#$backgroundColor"
    }

    data class Point(
        val title: String
    ) : DWRetrofitable

    data class Word(
        val word: String
    ) : DWRetrofitable

    /**
     * A plain class rather than a data class, so it has no generated equals or copy. Tourism and
     * Business both map into this shape.
     */
    class PackInfo(
        val packStatus: Int,
        val index: Int,
        val total: Int,
        val packName: String,
        val level: Int,
        val imageUri: String
    ) : DWRetrofitable {
        /**
         * Named values for packStatus, in the same 1–3 pattern as the session-level subscription
         * constants.
         */
        companion object {
            const val PACK_STATUS_BUY = 1
            const val PACK_STATUS_NOT_BUY = 2
            const val PACK_STATUS_TRIAL = 3
        }
    }

    data class Tourism(
        val packStatus: Int,
        val index: Int,
        val total: Int,
        val packName: String,
        val level: Int,
        val imageUri: String,
        val packPreSaleWebPage: String
    ) : DWRetrofitable {
        /**
         * Copies the six shared fields in constructor order and drops packPreSaleWebPage, which
         * PackInfo cannot hold.
         */
        fun toPackInfo() = PackInfo(
            packStatus,
            index,
            total,
            packName,
            level,
            imageUri
        )
    }

    data class Business(
        val packStatus: Int,
        val index: Int,
        val total: Int,
        val packName: String,
        val level: Int,
        val imageUri: String
        ) : DWRetrofitable {
            /**
             * Business has exactly PackInfo's six fields, so this is a field-for-field copy.
             */
            fun toPackInfo() = PackInfo(
                packStatus,
                index,
                total,
                packName,
                level,
                imageUri
            )
    }

    data class HomeWork(
        val expiredAtSec: Long,
        val expiredRemainSec: Long
    ) : DWRetrofitable

    data class Hifi(
        val courseName: String
    ) : DWRetrofitable

    data class FreeTalk(
        val url: String
    ) : DWRetrofitable

    data class CulturalTip(
        val zh: String
    ) : DWRetrofitable

    data class Expression(
        val zh: String,
        val en: String
    ) : DWRetrofitable

    data class Oral(
        val zh: String,
        val en: String
    ) : DWRetrofitable

    data class Phrase(
        val zh: String,
        val en: String
    ) : DWRetrofitable

    data class LearningMethodSession(
        val url: String
        ) : DWRetrofitable

    /**
     * Like LearningMethodSession, this wraps a single url. The alix field in SessionItem defaults
     * to null.
     */
    data class Alix(
        val url: String
        ) : DWRetrofitable

}
