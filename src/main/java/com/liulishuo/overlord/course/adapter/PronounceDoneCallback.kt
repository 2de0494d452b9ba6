/*
 * Pronunciation callback that ignores the status it gets, sets the owner adapter's scrollPending
 * flag and rebinds every row.
 */
package com.liulishuo.overlord.course.adapter

import com.liulishuo.vocabulary.api.PronounceStatus

internal class PronounceDoneCallback(private val owner: PronounceSession) : (PronounceStatus) -> Unit {

    override fun invoke(it: PronounceStatus) {
        owner.adapter.scrollPending = true
        owner.adapter.notifyDataSetChanged()
    }
}
