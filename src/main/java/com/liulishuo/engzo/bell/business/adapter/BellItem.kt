/*
 * Defines the row models for a multi-type list. Each sealed subclass passes a layout resource id
 * from BellResources.Layout to the base class, and getItemType returns that id as the row type.
 * Rows that carry data override equals, hashCode and toString by hand over their constructor
 * properties, so rows built from the same values compare equal. The data-less header, footer and
 * section rows keep identity equality.
 */
package com.liulishuo.engzo.bell.business.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.model.FeedbackQuestion

sealed class BellItem(private val itemType: Int) : MultiItemEntity {
    override fun getItemType() = itemType

    class ShowKpItem(
        val index: Int,
        val kpName: String,
        val scoreBefore: Int,
        val scoreAfter: Int,
        val richText: String,
        val userAudioUrlBefore: String?,
        val userAudioUrlAfter: String?,
        val sampleAudioUrl: String?,
        val grasped: Boolean?
    ) : BellItem(BellResources.Layout.item_show_kp) {

        /**
         * True only for a strict rise: 60 then 75 gives 15 > 0 and true, while 60 then 60 or 70
         * then 65 gives false.
         */
        fun progressed(): Boolean = scoreAfter - scoreBefore > 0

        /**
         * Compares all nine properties, including the nullable audio URLs and grasped, where null,
         * true and false are three distinct values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowKpItem) return false

            if (index != other.index) return false
            if (kpName != other.kpName) return false
            if (scoreBefore != other.scoreBefore) return false
            if (scoreAfter != other.scoreAfter) return false
            if (richText != other.richText) return false
            if (userAudioUrlBefore != other.userAudioUrlBefore) return false
            if (userAudioUrlAfter != other.userAudioUrlAfter) return false
            if (sampleAudioUrl != other.sampleAudioUrl) return false
            if (grasped != other.grasped) return false

            return true
        }

        /**
         * Folds each field in with factor 31 in the same order equals checks them, and a null
         * field adds 0, so equal items always get equal hashes.
         */
        override fun hashCode(): Int {
            var result = index
            result = 31 * result + kpName.hashCode()
            result = 31 * result + scoreBefore
            result = 31 * result + scoreAfter
            result = 31 * result + richText.hashCode()
            result = 31 * result + (userAudioUrlBefore?.hashCode() ?: 0)
            result = 31 * result + (userAudioUrlAfter?.hashCode() ?: 0)
            result = 31 * result + (sampleAudioUrl?.hashCode() ?: 0)
            result = 31 * result + (grasped?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ShowKpItem(" +
                    "index=$index, " +
                    "kpName=$kpName, " +
                    "scoreBefore=$scoreBefore, " +
                    "scoreAfter=$scoreAfter, " +
                    "richText=$richText, " +
                    "userAudioUrlBefore=$userAudioUrlBefore, " +
                    "userAudioUrlAfter=$userAudioUrlAfter, " +
                    "sampleAudioUrl=$sampleAudioUrl, " +
                    "grasped=$grasped" +
                    ")"
        }
    }

    /**
     * Without an equals override, two FooterBellCardItem instances never compare equal; the same
     * holds for HeaderShowKpItem and PostQuizKpSectionItem.
     */
    class FooterBellCardItem : BellItem(BellResources.Layout.footer_bell_card)
    class HeaderShowKpItem : BellItem(BellResources.Layout.header_show_kp)

    /**
     * currentQuestionIndex is mutable yet feeds equals and hashCode, so changing it on an item
     * held in a hash-based collection or compared with an earlier copy changes the outcome.
     */
    class FeedbackQuestionsItem(
        val extraId: String,
        val questions: List<FeedbackQuestion>,
        var currentQuestionIndex: Int,
        private val currentOptionIndex: Int?
    ) : BellItem(BellResources.Layout.bell_item_feedback_question) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeedbackQuestionsItem) return false

            if (extraId != other.extraId) return false
            // List equality is ordered and element-wise, so it rests on FeedbackQuestion's own
            // equals.
            if (questions != other.questions) return false
            if (currentQuestionIndex != other.currentQuestionIndex) return false
            if (currentOptionIndex != other.currentOptionIndex) return false

            return true
        }

        override fun hashCode(): Int {
            var result = extraId.hashCode()
            result = 31 * result + questions.hashCode()
            result = 31 * result + currentQuestionIndex
            result = 31 * result + (currentOptionIndex?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FeedbackQuestions(" +
                    "extraId=$extraId, " +
                    "questions=$questions, " +
                    "currentQuestionIndex=$currentQuestionIndex, " +
                    "currentOptionIndex=$currentOptionIndex" +
                    ")"
        }
    }

    class PostQuizKpSectionItem : BellItem(BellResources.Layout.item_bell_post_quiz_kp_section)

    /**
     * Equality and hash depend only on kpNames compared in order, so the same names in another
     * order make a different item.
     */
    class NonProgressKpItem(val kpNames: List<String>) :
        BellItem(BellResources.Layout.item_bell_post_result_non_progress) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NonProgressKpItem) return false

            if (kpNames != other.kpNames) return false

            return true
        }

        override fun hashCode(): Int {
            return kpNames.hashCode()
        }

        override fun toString(): String {
            return "NonProgressKp(kpNames=$kpNames)"
        }
    }
}
