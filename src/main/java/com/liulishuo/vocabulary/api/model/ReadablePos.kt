/*
 * Network model holding three non-null strings: posEnAbbr, posEn and pos.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReadablePos(
    val posEnAbbr: String,
    val posEn: String,
    val pos: String
) : DWRetrofitable
