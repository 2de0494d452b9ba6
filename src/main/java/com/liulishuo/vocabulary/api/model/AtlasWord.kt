/*
 * Serializable DWRetrofitable model of one word: its text plus lists of briefs, entries,
 * pronunciation and speech data, any of which may be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class AtlasWord(
    val wordBrief: List<WordBrief>?,
    val wordEntry: List<WordEntry>?,
    val pronunciationInfo: PronunciationInfo?,
    val pronunciationInfoList: List<PronunciationInfoListEntry>?,
    val speechEntry: List<SpeechEntry>?,
    val word: String?
) : DWRetrofitable, Serializable
