/*
 * Network entry linking a list of integer pos codes to a PronunciationInfo; both are nullable.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class PronunciationInfoListEntry(
    val pos: List<Int>?,
    val pronunciationInfo: PronunciationInfo?
) : DWRetrofitable, Serializable
