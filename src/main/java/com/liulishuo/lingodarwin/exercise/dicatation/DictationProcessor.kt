package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesSentence

/**
 * Keeps track of the sentence in progress. currentIndex must stay within sentenceList, or
 * currentSentence throws.
 */
class DictationProcessor(private val data: DictationData) {
    var currentIndex: Int = 0
    var answered: Boolean = false

    fun reset() {
        currentIndex = 0
        answered = false
    }

    val currentSentence: VacanciesSentence
        get() = data.sentenceList[currentIndex]

    val isFirstSentence: Boolean
        get() = currentIndex == 0

    val isLastSentence: Boolean
        get() = currentIndex == data.sentenceList.size - 1

    /**
     * The agent evaluates the queued answers once the last sentence has been answered.
     */
    fun isComplete(): Boolean = isLastSentence

    /**
     * Moves to the sentence the next show step binds.
     */
    fun playSentence(index: Int) {
        currentIndex = index
    }
}
