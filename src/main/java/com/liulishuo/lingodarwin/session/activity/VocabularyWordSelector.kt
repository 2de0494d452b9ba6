package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.model.Vocabulary

/**
 * Function object that picks the word out of a vocabulary entry, for use where a selector lambda
 * is expected.
 */
internal object VocabularyWordSelector : (Vocabulary) -> String {
    override operator fun invoke(it: Vocabulary): String = it.word
}
