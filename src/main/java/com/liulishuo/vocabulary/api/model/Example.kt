/*
 * Holds one example sentence with its optional translation and two optional audio locations, plus
 * learner-example and negative flags.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class Example(
    val text: String?,
    val isLearnerExample: Boolean,
    val isNegative: Boolean,
    val translation: String?,
    val audioS3: String?,
    val audioCdn: String?
) : DWRetrofitable, Serializable
