/*
 * Holds an integer level plus an optional title, explanation and display examples; every field but
 * level may be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class DarwinMetadata(
        val level: Int,
        val displayTitle: String?,
        val explanation: String?,
        val displayExample: List<DisplayExample>?
) : DWRetrofitable, Serializable
