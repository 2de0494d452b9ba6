/*
 * Ends a chunking round. An empty chunk list leaves at once with a false result; otherwise it
 * refreshes the chunk list and runs a chain of callbacks. The chain springs unfocused chunks
 * graded 0, shows the sentence text only when there are none, and plays each unfocused chunk's
 * audio in list order. It then detaches the assist with a true result. Each step starts the next
 * from its completion callback, so the order of steps is fixed.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.srchunk.SrChunkAssist

internal class ChunkingEndState(
    srResponse: ChunkingAction.SrResponse,
    chunkAssist: SrChunkAssist,
    state: ChunkingAction.State
) : BaseChunkingState(srResponse, chunkAssist, state) {
    override fun onStateEnter() {
        super.onStateEnter()

        chunkAssist.ums.doUmsAction("state_end")
    }

    override fun run() {
        // An empty list leaves nothing to show or play, so the assist is detached with a false
        // result.
        if (srResponse.chunkingInfoList.isEmpty()) {
            CoreCourseLogger.logInfo(this, "just exit sr chunk")
            exitChunking(false)
        } else {
            updateChunksView()
        }
    }

    private fun updateChunksView() {
        CoreCourseLogger.logInfo(this, "update chunks view")
        chunkAssist.srChunkView.dataHolder.handleResponse(
            srResponse,
            chunkAssist.srChunkPbHolder,
            chunkAssist.srChunkView.chunkAdapter
        )
        // The animation runs from a later message on the UI thread rather than inside the data
        // update.
        chunkAssist.srChunkView.rcvChunks.post {
            animateUnfocusedChunks()
        }
    }

    private fun animateUnfocusedChunks() {
        val ids = srResponse.chunkingInfoList.filter { chunkingInfo ->
            !chunkingInfo.isFocused && chunkingInfo.grade == 0
        }.map { it.id }

        if (ids.isEmpty()) {
            CoreCourseLogger.logInfo(this, "no spring animation")
            showOriginalText()
        } else {
            CoreCourseLogger.logInfo(this, "show spring animation")

            chunkAssist.animationHelper.animateSpring(
                ids,
                chunkAssist.srChunkView.rcvChunks,
                chunkAssist.srChunkView.dataHolder
            ) {
                showOriginalText()
            }
        }
    }

    private fun showOriginalText() {
        // This is the same test as the spring filter, so the text is shown only when no spring
        // ran. For [focused, unfocused grade 0] the spring plays and the text is skipped; for
        // [unfocused grade 2] the text is shown before the audio.
        val justPlayAudio = srResponse.chunkingInfoList.any { chunkingInfo ->
            !chunkingInfo.isFocused && chunkingInfo.grade == 0
        }

        if (justPlayAudio) {
            playUnfocusedAudio()
        } else {
            val sentenceText = chunkAssist.mediaHolder.getSentenceText()
            CoreCourseLogger.logInfo(this, "show original text: $sentenceText")
            chunkAssist.animationHelper.animateText(sentenceText, chunkAssist.srChunkView) {
                playUnfocusedAudio()
            }
        }
    }

    private fun playUnfocusedAudio() {
        runOnChunkView {
            playChunkAudio(0)
        }
    }

    /**
     * Focused chunks are skipped at once by direct recursion, and unfocused ones advance from
     * their audio's onComplete. For [A unfocused, B focused, C unfocused], A plays, B is skipped,
     * C plays, and index 3 exits with true.
     */
    private fun playChunkAudio(index: Int) {
        val chunksCount = srResponse.chunkingInfoList.size
        if (index < chunksCount) {
            val chunkingInfo = srResponse.chunkingInfoList[index]
            if (chunkingInfo.isFocused) {
                playChunkAudio(index + 1)
                CoreCourseLogger.logInfo(this, "skip chunk audio: $index")
            } else {
                playChunkAudioById(chunkingInfo.id, onComplete = {
                    playChunkAudio(index + 1)
                })
                CoreCourseLogger.logInfo(this, "play unfocused chunk audio: $index")
            }
        } else {
            CoreCourseLogger.logInfo(this, "play unfocused audio finished")
            exitChunking(true)
        }
    }

    private fun exitChunking(success: Boolean) {
        CoreCourseLogger.logInfo(this, "exit sr chunk")
        // It detaches only while still attached, so a repeated call does nothing.
        if (chunkAssist.isAttached()) {
            chunkAssist.detach(success)
        }
    }
}
