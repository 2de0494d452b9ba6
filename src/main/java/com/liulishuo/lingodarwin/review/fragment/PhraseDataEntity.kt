/*
 * Holds a titled, icon-tagged list of phrases as a summary item with view type 0. It also gives
 * the item value semantics: two instances with the same title, icon, onlyZh flag and content
 * compare equal, hash alike and print the same.
 */
package com.liulishuo.lingodarwin.review.fragment

import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel

class PhraseDataEntity(
    val title: String,
    val icon: Int,
    val onlyZh: Boolean,
    val content: List<ReviewTravelEngDetailModel.Content.Phrase>
) : SummaryItem() {

    /**
     * Type 0 tells this entry apart from PhraseMultiDataEntity, which reports 1, when a list picks
     * a layout for each item.
     */
    override fun getItemType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other is PhraseDataEntity) {
            val otherData = other
            // The content lists match only when they hold equal phrases in the same order, using
            // each phrase's own equals.
            return title == otherData.title &&
                    icon == otherData.icon &&
                    onlyZh == otherData.onlyZh &&
                    content == otherData.content
        }
        return false
    }

    /**
     * Mixes the same four fields as equals with multiplier 31, so equal entities hash alike. For
     * title hash h, icon 5, onlyZh true and content hash c, the result is ((h*31+5)*31+1)*31+c.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon
        result = 31 * result + (if (onlyZh) 1 else 0)
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhraseDataEntity(title=" +
                title +
                ", icon=" + icon +
                ", onlyZh=" + onlyZh +
                ", content=" + content +
                ")"
    }
}
