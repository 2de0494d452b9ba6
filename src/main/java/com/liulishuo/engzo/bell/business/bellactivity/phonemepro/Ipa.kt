/*
 * Serializable value pairing a text with start and end positions.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import java.io.Serializable

data class Ipa(
        val text: String,
        val start: Int,
        val end: Int
): Serializable
