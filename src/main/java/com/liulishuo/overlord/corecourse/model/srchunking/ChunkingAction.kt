/*
 * Holds a Gson-mapped chunking action whose chunking entries carry signed long ids. It also builds
 * that action from ChunkingActionWithUint64, whose ids are decimal strings. convertFromUint64
 * copies the request id and state unchanged and rebuilds the entry list.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.google.gson.annotations.SerializedName
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import java.io.Serializable
import java.math.BigInteger

data class ChunkingAction(
    @SerializedName(value = "request_id")
    val requestId: String,
    @SerializedName(value = "sr_response")
    val srResponse: SrResponse
) : Serializable {

    data class SrResponse(
        val state: Int,
        @SerializedName(value = "chunking_infos")
        val chunkingInfoList: List<ChunkingInfo>
    ) : Serializable

    data class ChunkingInfo(
        val id: Long,
        @SerializedName(value = "is_focused")
        val isFocused: Boolean,
        val grade: Int
    ) : Serializable

    /**
     * Each constant carries an explicit integer, so reordering the constants does not change their
     * values.
     */
    enum class State(val value: Int) {
        REPEATED(0),
        UP(1),
        DOWN(2),
        NEXT(3),
        COMBINED(4),
        END(5)
    }

    companion object {
        fun convertFromUint64(base: ChunkingActionWithUint64): ChunkingAction {
            val list = mutableListOf<ChunkingInfo>()
            // Entries are appended in source order, so an empty input gives an empty list. For
            // example, id "18446744073709551615" becomes -1, and a non-numeric id makes BigInteger
            // throw NumberFormatException out of this method.
            base.srResponse.chunkingInfoList.map { chunkingInfo ->
                // unsigned 64-bit ids arrive as strings; keep their low 64 bits as a signed long
                val longId = BigInteger(chunkingInfo.id).toLong()
                CoreCourseLogger.logInfo(
                    ChunkingAction::class.java,
                    "convert original id: ${chunkingInfo.id} to: $longId"
                )
                // isFocused and grade are copied unchanged; only the id type changes.
                list.add(ChunkingInfo(longId, chunkingInfo.isFocused, chunkingInfo.grade))
            }
            return ChunkingAction(
                requestId = base.requestId,
                srResponse = SrResponse(
                    state = base.srResponse.state,
                    chunkingInfoList = list
                )
            )
        }
    }
}
