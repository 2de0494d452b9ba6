/*
 * Pairs a word with its brief entries, full entries and pronunciation, all of them nullable.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.vocabulary.api.model.PronunciationInfo
import com.liulishuo.vocabulary.api.model.WordBrief
import com.liulishuo.vocabulary.api.model.WordEntry
import java.io.Serializable

/**
 * WordBrief and PronunciationInfo here are the vocabulary API types, not this package's same-named
 * classes.
 */
data class PosEntry(
        val wordBrief: List<WordBrief>?,
        val wordEntry: List<WordEntry>?,
        val pronunciationInfo: PronunciationInfo?,
        val word: String?
) : DWRetrofitable, Serializable
