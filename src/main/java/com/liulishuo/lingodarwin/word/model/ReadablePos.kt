/*
 * Pairs two required strings, posEn and pos; not Serializable, unlike the sibling models.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReadablePos(
        val posEn: String,
        val pos: String
) : DWRetrofitable
