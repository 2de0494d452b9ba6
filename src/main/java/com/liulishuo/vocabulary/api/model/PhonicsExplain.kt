/*
 * Wraps one file string; Keep stops code shrinkers removing or renaming this class.
 */
package com.liulishuo.vocabulary.api.model

import androidx.annotation.Keep

@Keep
data class PhonicsExplain(
    val file: String
)
