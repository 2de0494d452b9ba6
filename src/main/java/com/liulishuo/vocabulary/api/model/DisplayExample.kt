/*
 * Holds an example's original text, mobile HTML form, translation and two audio references; every
 * field may be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class DisplayExample(
        val originalText: String?,
        val mobileFriendlyHtml: String?,
        val translation: String?,
        val audioS3: String?,
        val audioCdn: String?
) : DWRetrofitable, Serializable
