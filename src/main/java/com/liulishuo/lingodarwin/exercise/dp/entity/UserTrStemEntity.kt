/*
 * Models one list item that pairs a highlighted sentence with a user recording and a reference
 * recording, each with its own playing flag. Equality, hashing and the string form use those five
 * constructor values, and the item reports a fixed type of 5.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

class UserTrStemEntity(
        val highlightSentence: CharSequence?,
        val userAudioPath: String?,
        var userAudioPlaying: Boolean,
        val trAudioPath: String?,
        var trAudioPlaying: Boolean
) : AdapterItem {
    /**
     * The disabled flag is left out of equals and hashCode, so disabling an item never changes
     * whether it equals another.
     */
    private var isOff: Boolean = false

    override fun getDisabled() = isOff

    override fun setDisabled(disable: Boolean) {
        isOff = disable
    }
    override fun getItemType(): Int = 5

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserTrStemEntity) return false

        return highlightSentence == other.highlightSentence
                && userAudioPath == other.userAudioPath
                && userAudioPlaying == other.userAudioPlaying
                && trAudioPath == other.trAudioPath
                && trAudioPlaying == other.trAudioPlaying
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through Kotlin's Any?.hashCode, which matches equals treating
        // two nulls as equal.
        var result = highlightSentence.hashCode()
        result = 31 * result + userAudioPath.hashCode()
        // Booleans add 1 or 0, so two items that differ only in a playing flag usually get
        // different hashes.
        result = 31 * result + (if (userAudioPlaying) 1 else 0)
        result = 31 * result + trAudioPath.hashCode()
        result = 31 * result + (if (trAudioPlaying) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "UserTrStemEntity(" +
                "highlightSentence=$highlightSentence, " +
                "userAudioPath=$userAudioPath, " +
                "userAudioPlaying=$userAudioPlaying, " +
                "trAudioPath=$trAudioPath, " +
                "trAudioPlaying=$trAudioPlaying)"
    }
}
