/*
 * A list entry for the stem adapter that wraps a DialoguePracticeSCStem with an optional
 * highlighted sentence and a disabled flag.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeSCStem

internal class ScStemItem(val stem: DialoguePracticeSCStem, var highlightSentence: CharSequence? = null) : AdapterItem {

    /**
     * Type 3 separates this entry from OrStemItem, which uses 2.
     */
    override fun getItemType(): Int = 3

    private var isOff: Boolean = false

    override fun getDisabled() = isOff

    override fun setDisabled(disable: Boolean) {
        isOff = disable
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other is ScStemItem) {
            // Equality and hashCode use only stem and highlightSentence; a null highlight hashes
            // as 0, so a stem hash of 5 gives 155.
            return (stem == other.stem) && (highlightSentence == other.highlightSentence)
        }
        return false
    }

    override fun hashCode(): Int = stem.hashCode() * 31 + (highlightSentence?.hashCode() ?: 0)

    override fun toString(): String = "SCStemEntity(stem=$stem, highlightSentence=$highlightSentence)"

}
