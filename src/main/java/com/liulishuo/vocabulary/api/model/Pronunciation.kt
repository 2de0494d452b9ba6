/*
 * Network model pairing nullable text content with granularity and aspect codes, both defaulting
 * to 0.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class Pronunciation(
    val granularity: Int = 0,
    val aspect: Int = 0,
    val content: String?
) : DWRetrofitable, Serializable
