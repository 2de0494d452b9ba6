/*
 * Holds what a brief word card shows: the keyword, an optional pronunciation, styled brief text
 * and whether the favorite control appears, which it does by default.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.text.SpannableStringBuilder
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.vocabulary.api.model.PronunciationInfo

data class WordBriefViewModel(val keyword: String, val pronunciationInfo: PronunciationInfo?, val wordBrief: SpannableStringBuilder, val showFavorite: Boolean = true) : DWRetrofitable
