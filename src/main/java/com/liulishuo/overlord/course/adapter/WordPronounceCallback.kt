/*
 * Status callback from a tapped word's dialog. It stores any status other than INVALID under the
 * activity id, when there is one, then marks scrollPending and rebinds all rows.
 */
package com.liulishuo.overlord.course.adapter

import com.liulishuo.vocabulary.api.PronounceStatus

internal class WordPronounceCallback(
        private val touchListener: WordTouchListener,
        private val actId: String?
) : (PronounceStatus) -> Unit {
    override fun invoke(status: PronounceStatus) {
        if (status != PronounceStatus.INVALID && actId != null) {
            touchListener.adapter.pronounceStatuses[actId] = status
        }
        with(touchListener.adapter) {
            scrollPending = true
            notifyDataSetChanged()
        }
    }
}
