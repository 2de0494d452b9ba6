/*
 * Describes a vocabulary flash card result, with words split into recognized and unrecognized
 * lists, each word carrying part-of-speech briefs, alongside study time.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class VocabularyFlashCardModel(
    val summarize: Summarize,
    val studyTime: StudyTime
) : DWRetrofitable {

    /**
     * Either list may be null, which is distinct from an empty list.
     */
    data class Summarize(
        val recognizedWords: List<Vocabulary>?,
        val unrecognizedWords: List<Vocabulary>?
    ) : DWRetrofitable

    data class WordBrief(
        val pos: String,
        val content: String
    ) : DWRetrofitable

    data class Vocabulary(
        val word: String,
        val wordBriefs: List<WordBrief>?
    ) : DWRetrofitable
}
