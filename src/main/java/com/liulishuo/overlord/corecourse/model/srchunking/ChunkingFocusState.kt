/*
 * Runs one state's animation sequence after a speech response. The chunk that is not in focus gets
 * its grade shown, then a spring or text animation, then its audio. After that the focused chunk
 * is refreshed from the response and highlighted, the text is dismissed, and finally the chunk
 * info audio plays. Each step starts only from the previous step's callback, so the chain keeps
 * this order and stops early when a lookup finds no chunk.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingAction.ChunkingInfo
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingAction.SrResponse
import com.liulishuo.overlord.corecourse.srchunk.SrChunkAssist

internal class ChunkingFocusState(
    srResponse: SrResponse,
    chunkAssist: SrChunkAssist,
    state: ChunkingAction.State
) : BaseChunkingState(srResponse, chunkAssist, state) {
    override fun onStateEnter() {
        super.onStateEnter()

        // Runs after the base class entry logic and reports a "state_up" action through the ums
        // helper.
        chunkAssist.ums.doUmsAction("state_up")
    }

    override fun run() {
        updateUnfocusedChunkView()
    }

    private fun updateUnfocusedChunkView() {
        // Only the first chunk with isFocused false is used; if there is none, the whole sequence
        // ends here and no audio plays.
        val unfocusedChunk = srResponse.chunkingInfoList.firstOrNull { !it.isFocused }
        if (unfocusedChunk == null) {
            CoreCourseLogger.logWarn(this, "no unfocused chunk, cannot update view")
            return
        }
        CoreCourseLogger.logInfo(this, "update unfocused chunk view")
        chunkAssist.srChunkView.dataHolder.updateItemGrade(
            unfocusedChunk, chunkAssist.srChunkView.chunkAdapter
        )
        // The animation is posted to the chunk list, so it runs after the grade update above has
        // been handed to the adapter.
        chunkAssist.srChunkView.rcvChunks.post {
            showSpringAnimation(unfocusedChunk)
        }
    }

    private fun showSpringAnimation(chunk: ChunkingInfo) {
        // Grade 0 shows the spring and then skips the original text; any other grade skips the
        // spring and animates the original sentence text, so exactly one of the two animations
        // runs before the audio.
        if (chunk.grade == 0) {
            CoreCourseLogger.logInfo(this, "show spring animation")
            chunkAssist.animationHelper.animateSpring(listOf(chunk.id),
                chunkAssist.srChunkView.rcvChunks,
                chunkAssist.srChunkView.dataHolder,
                {
                    showOriginalText(chunk)
                }
            )
        } else {
            CoreCourseLogger.logInfo(this, "no spring animation")
            showOriginalText(chunk)
        }
    }

    private fun showOriginalText(chunk: ChunkingInfo) {
        if (chunk.grade != 0) {
            val originalText = chunkAssist.mediaHolder.getSentenceText()
            chunkAssist.animationHelper.animateText(
                originalText, chunkAssist.srChunkView
            ) {
                showChunkWithCallback(chunk)
            }
            CoreCourseLogger.logInfo(this, "show original text: $originalText")
        } else {
            showChunkWithCallback(chunk)
        }
    }

    private fun showChunkWithCallback(unfocusedChunk: ChunkingInfo) {
        runOnChunkView {
            playChunkAudioById(unfocusedChunk.id) {
                // The focused chunk is refreshed only after the unfocused chunk's audio finishes.
                updateFocusedChunkView()
            }
        }
    }

    private fun updateFocusedChunkView() {
        val focusedChunk = srResponse.chunkingInfoList.firstOrNull { it.isFocused }
        if (focusedChunk == null) {
            CoreCourseLogger.logWarn(this, "no focused chunk, cannot update view")
            return
        }
        CoreCourseLogger.logInfo(this, "update focused chunk view")
        // handleResponse receives the whole response and the pb holder, not just the focused
        // chunk.
        chunkAssist.srChunkView.dataHolder.handleResponse(
            srResponse, chunkAssist.srChunkPbHolder,
            chunkAssist.srChunkView.chunkAdapter
        )
        chunkAssist.srChunkView.rcvChunks.post {
            highlightFocusedChunk(focusedChunk)
        }
    }

    private fun highlightFocusedChunk(chunk: ChunkingInfo) {
        CoreCourseLogger.logInfo(this, "highlight focused chunk: ${chunk.id}")
        chunkAssist.animationHelper.animateHighlight(listOf(chunk.id),
            chunkAssist.srChunkView.rcvChunks,
            chunkAssist.srChunkView.dataHolder,
            { dismissOriginalText(chunk) }
        )
    }

    private fun dismissOriginalText(chunk: ChunkingInfo) {
        val unfocusedChunk = srResponse.chunkingInfoList.firstOrNull { !it.isFocused }
        CoreCourseLogger.logInfo(this, "dismiss original text")
        // The text is dismissed whatever the grade, even on the grade 0 path, which never showed
        // it.
        chunkAssist.animationHelper.dismissText(
            chunkAssist.srChunkView
        ) {
            refreshChunkInfo(chunk)
        }
    }

    private fun refreshChunkInfo(info: ChunkingInfo) {
        playChunkInfoAudio(info)
    }
}
