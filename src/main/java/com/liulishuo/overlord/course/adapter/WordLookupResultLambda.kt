/*
 * Status callback for WordLookupLambda's dialog: it ignores the status, sets the adapter's
 * scrollPending flag and rebinds every row.
 */
package com.liulishuo.overlord.course.adapter

import com.liulishuo.vocabulary.api.PronounceStatus

internal class WordLookupResultLambda(private val parent: WordLookupLambda) : (PronounceStatus) -> Unit {
    override fun invoke(it: PronounceStatus) {
        parent.adapter.scrollPending = true
        parent.adapter.notifyDataSetChanged()
    }
}
