/*
 * Models the stages of a word lookup: idle, loading, failed, or fetched with its detail data.
 */
package com.liulishuo.engzo.bell.business.word

import com.liulishuo.vocabulary.api.model.WordDetailModel

sealed class WordState {
    object Idle : WordState()
    object Loading : WordState()
    object Failed : WordState()
    data class Fetched(val data: WordDetailModel) : WordState()
}
