/*
 * Repeats the focused chunk. On entry it reports a state_repeated action. Run then refreshes the
 * chunk list from the response and, from a posted message, plays the first focused chunk's audio
 * through runOnChunkView.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.srchunk.SrChunkAssist

internal class ChunkingRepeatState(
    srResponse: ChunkingAction.SrResponse,
    chunkAssist: SrChunkAssist,
    state: ChunkingAction.State
) : BaseChunkingState(srResponse, chunkAssist, state) {

    override fun onStateEnter() {
        super.onStateEnter()

        chunkAssist.ums.doUmsAction("state_repeated")
    }

    override fun run() {
        updateChunksView()
    }

    private fun updateChunksView() {
        CoreCourseLogger.logInfo(this, "update chunks view")
        chunkAssist.srChunkView.dataHolder.handleResponse(
            srResponse,
            chunkAssist.srChunkPbHolder,
            chunkAssist.srChunkView.chunkAdapter
        )
        // Posting defers playback until after the data update has returned.
        chunkAssist.srChunkView.rcvChunks.post {
            runOnChunkView {
                replayFocusedChunk()
            }
        }
    }

    private fun replayFocusedChunk() {
        val chunkingInfo = srResponse.chunkingInfoList.find { chunkingInfo ->
            chunkingInfo.isFocused
        }

        // With no focused chunk, nothing is played and only a message is logged.
        chunkingInfo?.let {
            playChunkInfoAudio(it)
        } ?: CoreCourseLogger.logMessage(this, "no focused chunk audio")
    }
}
