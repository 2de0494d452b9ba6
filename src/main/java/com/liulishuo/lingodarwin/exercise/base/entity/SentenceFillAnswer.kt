/*
 * Holds a submitted sentence as an ordered list of stems, each either fixed label text or a
 * checked blank that pairs the typed input with the sentence's own text; equality and hashing
 * depend only on that list.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

class SentenceFillAnswer(
    val stems: List<Stem>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SentenceFillAnswer) return false

        if (stems != other.stems) return false

        return true
    }

    override fun hashCode(): Int {
        return stems.hashCode()
    }

    override fun toString(): String {
        return "SentenceFillAnswer(stems=$stems)"
    }

    sealed class Stem {

        data class LabelStem(
            val text: String,
            val wrap: Boolean
        ) : Stem()

        data class CheckedStem(
            val input: String,
            val text: String,
            val wrap: Boolean
        ) : Stem()
    }
}
