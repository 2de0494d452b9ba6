/*
 * Immutable pronunciation item: nullable content text with integer granularity and aspect, both
 * defaulting to 0.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class Pronunciation(
        val granularity: Int = 0,
        val aspect: Int = 0,
        val content: String?
) : DWRetrofitable, Serializable
