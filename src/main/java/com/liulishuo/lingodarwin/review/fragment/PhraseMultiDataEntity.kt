/*
 * Holds a titled, icon-tagged phrase list as a summary item with view type 1. It uses the same
 * field-by-field equals, hashCode and toString as PhraseDataEntity, but keeps onlyZh private, so
 * outside code cannot read the flag.
 */
package com.liulishuo.lingodarwin.review.fragment

import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel

class PhraseMultiDataEntity(
    val title: String,
    val icon: Int,
    private val onlyZh: Boolean,
    val content: List<ReviewTravelEngDetailModel.Content.Phrase>
) : SummaryItem() {

    /**
     * Type 1 separates this entry from PhraseDataEntity, which reports 0.
     */
    override fun getItemType(): Int = 1

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other is PhraseMultiDataEntity) {
            return title == other.title &&
                    icon == other.icon &&
                    onlyZh == other.onlyZh &&
                    content == other.content
        }
        return false
    }

    /**
     * The four fields that equals compares are combined with multiplier 31, and onlyZh adds 1 when
     * true and 0 when false, so equal entities always hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon
        result = 31 * result + (if (onlyZh) 1 else 0)
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhraseMultiDataEntity(title=" +
                title +
                ", icon=" + icon +
                ", onlyZh=" + onlyZh +
                ", content=" + content +
                ")"
    }
}
