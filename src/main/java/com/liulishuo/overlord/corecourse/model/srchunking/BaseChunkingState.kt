package com.liulishuo.overlord.corecourse.model.srchunking

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.srchunk.SrChunkAssist

/**
 * One answer of the sr bot: run() lays out and animates the chunks of srResponse; the chunk audio
 * plays through the assist's recorder, and the focused chunk is then set up to be repeated.
 */
internal abstract class BaseChunkingState(
    val srResponse: ChunkingAction.SrResponse,
    val chunkAssist: SrChunkAssist,
    val state: ChunkingAction.State
) {
    open fun onStateEnter() {
        CoreCourseLogger.logInfo(this, "enter state: $state")
    }

    abstract fun run()

    /** Runs the block only while the chunk view is still attached. */
    protected fun runOnChunkView(block: () -> Unit) {
        if (chunkAssist.isAttached()) {
            block()
        } else {
            CoreCourseLogger.logMessage(this, "sr chunk detached, skip in state: $state")
        }
    }

    protected fun playChunkAudioById(id: Long, onComplete: () -> Unit) {
        val holder = chunkAssist.srChunkPbHolder
        val path = holder.getAudioPath(holder.findChunkById(id).audioUrl)
        chunkAssist.srChunkView.dimRecorderView()
        chunkAssist.srChunkView.startPlayingAnimation()
        chunkAssist.mediaHolder.playAudio(path, null, Runnable {
            chunkAssist.srChunkView.stopPlayingAnimation()
            runOnChunkView(onComplete)
        })
    }

    /** Plays the focused chunk, then lets the user repeat it: its text and model go to the scorer. */
    protected fun playChunkInfoAudio(info: ChunkingAction.ChunkingInfo) {
        playChunkAudioById(info.id) {
            chunkAssist.mediaHolder.prepareChunkScoring(chunkAssist.srChunkPbHolder, info.id)
            chunkAssist.srChunkView.showSkipAndAudioView()
            chunkAssist.srChunkView.enablePlayAudioView()
            chunkAssist.srChunkView.highlightRecorderView()
        }
    }
}
