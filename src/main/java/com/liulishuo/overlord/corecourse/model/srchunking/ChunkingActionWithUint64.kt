/*
 * Mirrors the JSON shape of ChunkingAction with the same serialized names but keeps each chunking
 * id as a String, so values above the signed long range parse without error before
 * ChunkingAction.convertFromUint64 narrows them.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChunkingActionWithUint64(
    @SerializedName(value = "request_id")
    val requestId: String,
    @SerializedName(value = "sr_response")
    val srResponse: SrResponseForUint64
) : Serializable {

    data class SrResponseForUint64(
        val state: Int,
        @SerializedName(value = "chunking_infos")
        val chunkingInfoList: List<ChunkingInfoForUint64>
    ) : Serializable

    data class ChunkingInfoForUint64(
        val id: String,
        @SerializedName(value = "is_focused")
        val isFocused: Boolean,
        val grade: Int
    ) : Serializable
}
