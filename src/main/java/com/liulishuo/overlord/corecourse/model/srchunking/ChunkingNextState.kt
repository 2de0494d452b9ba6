/*
 * Advances to the next chunk. It refreshes the chunk list, then either springs the unfocused
 * chunks graded 0 or shows the sentence text. It plays every unfocused chunk's audio in order,
 * then highlights the first focused chunk and plays its audio. A dismissOriginalText flag travels
 * through the audio chain and records whether the text was shown, so the text is dismissed before
 * the highlight only in that case. Each step starts the next from a completion callback.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.srchunk.SrChunkAssist

internal class ChunkingNextState(
    srResponse: ChunkingAction.SrResponse,
    chunkAssist: SrChunkAssist,
    state: ChunkingAction.State
) : BaseChunkingState(srResponse, chunkAssist, state) {

    override fun onStateEnter() {
        super.onStateEnter()

        chunkAssist.ums.doUmsAction("state_next")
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
        // The animation runs from a later message on the UI thread, after the data update has
        // returned.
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
        // This matches the spring filter: true means springs ran and the text was never shown, so
        // playback starts with nothing to dismiss.
        val onlyPlayAudio = srResponse.chunkingInfoList.any { chunkingInfo ->
            !chunkingInfo.isFocused && chunkingInfo.grade == 0
        }

        if (onlyPlayAudio) {
            CoreCourseLogger.logInfo(this, "no need to show original text")
            startUnfocusedPlayback(false)
        } else {
            val sentenceText = chunkAssist.mediaHolder.getSentenceText()
            CoreCourseLogger.logInfo(this, "show original text: $sentenceText")
            chunkAssist.animationHelper.animateText(sentenceText, chunkAssist.srChunkView) {
                startUnfocusedPlayback(true)
            }
        }
    }

    private fun startUnfocusedPlayback(dismissOriginalText: Boolean) {
        runOnChunkView {
            playChunkAudio(0, dismissOriginalText)
        }
    }

    /**
     * Walks the list by index, skipping focused chunks by direct recursion and advancing unfocused
     * ones from their audio's onComplete. Past the last index it hands over to finishPlayback with
     * the flag unchanged.
     */
    private fun playChunkAudio(index: Int, dismissOriginalText: Boolean) {
        val chunksCount = srResponse.chunkingInfoList.size
        if (index < chunksCount) {
            CoreCourseLogger.logInfo(this, "play unfocused chunks audio, index: $index")
            val chunkingInfo = srResponse.chunkingInfoList[index]
            if (chunkingInfo.isFocused) {
                playChunkAudio(index + 1, dismissOriginalText)
            } else {
                playChunkAudioById(chunkingInfo.id, onComplete = {
                    playChunkAudio(index + 1, dismissOriginalText)
                })
            }
        } else {
            finishPlayback(dismissOriginalText)
        }
    }

    private fun finishPlayback(dismissOriginalText: Boolean) {
        // The text is dismissed only if showOriginalText displayed it, and the highlight waits for
        // the dismiss animation to end.
        if (dismissOriginalText) {
            CoreCourseLogger.logInfo(this, "dismiss original text")

            chunkAssist.animationHelper.dismissText(chunkAssist.srChunkView) {
                highlightNextFocusedChunk()
            }
        } else {
            highlightNextFocusedChunk()
        }
    }

    private fun highlightNextFocusedChunk() {
        CoreCourseLogger.logInfo(this, "highlight next focused chunk view")

        // Only the first focused chunk is used, even if several are focused; if there is none, a
        // message is logged and the chain stops here.
        val focusedId = srResponse.chunkingInfoList.find { chunkingInfo ->
            chunkingInfo.isFocused
        }

        focusedId?.let { focused ->
            val ids = mutableListOf(focused.id)
            chunkAssist.animationHelper.animateHighlight(
                ids,
                chunkAssist.srChunkView.rcvChunks,
                chunkAssist.srChunkView.dataHolder
            ) {
                // The focused chunk's audio plays only after its highlight animation completes.
                playChunkInfoAudio(focused)
            }
        } ?: CoreCourseLogger.logMessage(
            this, "no focused id, ignore highlight focused chunk view"
        )
    }
}
