package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeSCStem

internal class ScStemItem(val scStem: DialoguePracticeSCStem, var highlightSentence: CharSequence? = null) : AdapterItem {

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
            return (scStem == other.scStem) && (highlightSentence == other.highlightSentence)
        }
        return false
    }

    override fun hashCode(): Int = scStem.hashCode() * 31 + (highlightSentence?.hashCode() ?: 0)

    override fun toString(): String = "SCStemEntity(scStem=$scStem, highlightSentence=$highlightSentence)"

}
