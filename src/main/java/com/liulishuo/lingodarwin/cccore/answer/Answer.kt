/*
 * Common type for a learner's answer whose only shared member is a mutable timeout flag;
 * AnswerBase adds a creation time in milliseconds and a type of 3, and each concrete answer
 * carries an option id, option indexes, strings or a match result.
 */
package com.liulishuo.lingodarwin.cccore.answer

interface Answer {
    open class AnswerBase(open override var isTimeOut: Boolean = false) : Answer {
        open var createAt: Long = System.currentTimeMillis()
        open val type: Int
            get() = 3
    }

    data class Empty(override var isTimeOut: Boolean = false) : Answer {
        private var createAt: Long = System.currentTimeMillis()
    }

    data class DefaultRocket(override var isTimeOut: Boolean = false) : Answer {
        private var createAt: Long = System.currentTimeMillis()
    }

    data class OptionAnswer(
        val optionId: Int
    ) : AnswerBase()

    data class SpotErrorAnswer(
        val optionIndexes: Set<Int>
    ) : AnswerBase()

    data class MatchAnswer(
        val matchAnswer: Boolean
    ) : AnswerBase()

    /**
     * The only subclass that passes its timeout flag up to AnswerBase; the others start with it
     * false.
     */
    data class StringListAnswer(
        val stringList: List<String>,
        override var isTimeOut: Boolean = false
    ) : AnswerBase(isTimeOut)

    data class SentenceFragmentsAnswer(
        val sentenceList: List<String>,
        val correct: Boolean
    ) : AnswerBase()

    companion object

    var isTimeOut: Boolean
}
