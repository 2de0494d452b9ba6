/*
 * Serializable wrapper of one string, with Level giving fixed integers from full sentence to word.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import java.io.Serializable

data class SrChunkProto(
    val pbString: String
) : Serializable {
    enum class Level(val value: Int) {
        FULL_SENTENCE(1),
        CHUNK(2),
        SUB_CHUNK(3),
        WORD(4),
    }
}
