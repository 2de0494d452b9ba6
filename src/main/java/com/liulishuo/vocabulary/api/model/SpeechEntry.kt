/*
 * Holds one word with its characters, ipa and cmu lists and raw text; every field is nullable, so
 * any of them may be absent.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class SpeechEntry(
    val word: String?,
    val characters: List<String>?,
    val ipa: List<String>?,
    val cmu: List<String>?,
    val raw: String?
) : DWRetrofitable, Serializable
