/*
 * RxJava error consumer that logs failures of the word-collected check under the
 * WordOralDetailFragment tag, then swallows them without retrying.
 */
package com.liulishuo.overlord.vocabulary.fragment

import com.liulishuo.overlord.vocabulary.VocabularyLogger
import io.reactivex.functions.Consumer

object CollectCheckErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        VocabularyLogger.logError("WordOralDetailFragment", error, "error when check if word is collected")
    }
}
