/*
 * Text and audio for one node, with its span found by searching the converted sentence text for
 * the converted rich text, ignoring case, from startIndex.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import java.io.Serializable

data class Data(
    val audioPath: String,
    val audioId: String,
    val sentence: String,
    val rich: String,
    val scorerUrl: String,
    val startIndex: Int
) : Serializable {

    /**
     * Computed once at construction; start and end reconvert on every read, and start is -1 when
     * the text is absent.
     */
    val spokenText = richText.toString()

    val richText: CharSequence
        get() = BellPhonemeProData.html2span(rich)

    val start: Int
        get() = BellPhonemeProData.html2span(sentence).indexOf(richText.toString(), startIndex, true)

    val end: Int
        get() = start + richText.length

    override fun toString(): String {
        return "Data(spokenText='$spokenText', start=$start, end=$end)"
    }
}
