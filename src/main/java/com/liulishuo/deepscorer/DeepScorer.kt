/*
 * Runs a native scorer over one ScoreResult request. start passes the request bytes to native code
 * and keeps the returned handle in an atomic slot; processAudio feeds audio chunks to it and sends
 * any partial result to the handler; finishScoring fetches the final result and release frees the
 * handle.
 */
package com.liulishuo.deepscorer

import java.util.concurrent.atomic.AtomicLong

class DeepScorer(private val input: ScoreResult) {


    companion object {
        /**
         * Both native libraries load when the class is first initialized, before any external call
         * can run.
         */
        init {
            System.loadLibrary("delite")
            System.loadLibrary("lingoscorer")
        }
    }

    private var handler: ScoreListener? = null

    private external fun start(bytes: ByteArray?, length: Int): Long

    private external fun end(pointer: Long): ByteArray?

    private external fun process(pointer: Long, audioPiece: ByteArray?, length: Int): ByteArray?

    private external fun release(pointer: Long)

    private val scorerPointer = AtomicLong(0L)

    @Throws(com.liulishuo.lingoscorer.StartScoreException::class)
    fun start() {
        val score = start(input.bytes(), input.size())
        if (score == 0L) {
            throw com.liulishuo.lingoscorer.StartScoreException("Start fail, native scorer pointer = 0")
        }

        // Only one handle may occupy the slot; a second start ends and frees its new handle,
        // ignoring cleanup errors, then throws.
        if (scorerPointer.compareAndSet(0L, score)) {
            return
        } else {
            // a scorer is already running, free the one just created
            try {
                end(score)
                release(score)
            } catch (th: Throwable) {
            }

            throw com.liulishuo.lingoscorer.StartScoreException("already started")
        }

    }

    @Throws(com.liulishuo.lingoscorer.ProcessException::class)
    fun processAudio(audioPiece: ByteArray?, length: Int) {
        val pointer = scorerPointer.get()
        if (pointer == 0L) {
            throw com.liulishuo.lingoscorer.ProcessException("Process fail, native scorer pointer = 0")
        }
        // A null native result yields no callback; without a handler the parsed result is
        // discarded.
        process(pointer, audioPiece, length)?.let {
            handler?.onScore(parseResult(it))
        }
    }


    @Throws(com.liulishuo.lingoscorer.EndException::class)
    fun finishScoring(): com.liulishuo.lingoscorer.DeepScorerOutput {
        val data = end(scorerPointer.get())
        // A null result or any parse failure, including an unknown result type, becomes
        // EndException(1).
        val ret = try {
            data?.let {
                parseResult(it)
            }
        } catch (th: Throwable) {
            null
        }
        return ret ?: throw com.liulishuo.lingoscorer.EndException(1)
    }

    fun release() {
        // Clearing the slot before freeing means repeated release calls free a handle at most
        // once.
        val p = scorerPointer.getAndSet(0L)
        if (p != 0L) {
            release(p)
        }
    }

    fun setHandler(listener: ScoreListener) {
        handler = listener
    }


    private fun parseResult(input: ByteArray): com.liulishuo.lingoscorer.DeepScorerOutput {
        return when {
            this.input.getResultType() == ResultType.Readaloud -> ReadaloudOutput.from(input)
            this.input.getResultType() == ResultType.Telis -> TelisOutput.from(input)
            else -> throw RuntimeException("unknown result type")
        }
    }
}
