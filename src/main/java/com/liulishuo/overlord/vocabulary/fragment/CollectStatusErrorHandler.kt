/*
 * RxJava error consumer that logs failures to update a word's collecting status under the
 * WordOralDetailFragment tag, then swallows them.
 */
package com.liulishuo.overlord.vocabulary.fragment

import com.liulishuo.overlord.vocabulary.VocabularyLogger
import io.reactivex.functions.Consumer

object CollectStatusErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        VocabularyLogger.logError("WordOralDetailFragment", throwable, "error when update word collecting status")
    }
}
