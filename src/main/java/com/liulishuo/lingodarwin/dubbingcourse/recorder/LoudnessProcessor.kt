/*
 * Normalizes the loudness of recorded 16-bit mono PCM chunks with an R128Normalizer and returns
 * whatever normalized audio is ready. start() must initialize the normalizer for one channel at
 * 16000 Hz before process() is called on each chunk. flush() at the end pushes out samples still
 * held in the normalizer, and release() resets it. Both process and flush end in drainOutput,
 * which copies the normalizer's output into a reusable direct buffer and returns the bytes as an
 * array.
 */
package com.liulishuo.lingodarwin.dubbingcourse.recorder

import android.util.Pair
import com.liulishuo.lingodarwin.center.recorder.processor.AudioProcessor2
import com.liulishuo.r128normlizer.R128Normalizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

class LoudnessProcessor : AudioProcessor2 {

    private var pendingOutput: ByteBuffer = EMPTY_BUFFER
    private var buffer: ByteBuffer = EMPTY_BUFFER

    private var shortView: ShortBuffer? = null

    private val channelCount = 1
    private val sampleRate = 16000

    private var normalizer: R128Normalizer? = R128Normalizer.Builder()
            .setTargetLoudness(-19.0)
            .setMaxGain(10.0)
            .setLowerLimit(-55.0)
            .build()

    override fun process(bytes: ByteArray, length: Int): Pair<ByteArray, Int>? {
        val src = ByteBuffer.wrap(bytes, 0, length)
        if (src.hasRemaining()) {
            // Input bytes are read as little-endian shorts; an empty chunk skips the normalizer
            // and returns null.
            normalizer?.processInput(src.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer())
            return drainOutput()
        }
        return null
    }

    override fun start() {
        normalizer?.init(channelCount, sampleRate)
    }

    override fun flush(): Pair<ByteArray, Int>? {
        normalizer?.flush()
        return drainOutput()
    }

    override fun release() {
        pendingOutput = EMPTY_BUFFER
        normalizer?.reset()
    }

    private fun drainOutput(): Pair<ByteArray, Int>? {
        val frames = normalizer?.outputLength ?: 0
        // 16-bit samples: two bytes each
        val pcmSize = frames * 2
        if (pcmSize > 0) {
            // The direct buffer is reallocated only when it is too small (for example, 320 ready
            // frames need 640 bytes); otherwise it and its short view are cleared and reused.
            if (buffer.capacity() < pcmSize) {
                buffer = ByteBuffer.allocateDirect(pcmSize).order(ByteOrder.nativeOrder())
                shortView = buffer.asShortBuffer()
            } else {
                buffer.clear()
                shortView?.clear()
            }
            normalizer?.drainOutput(shortView)
            buffer.limit(pcmSize)
            pendingOutput = buffer
        }
        // When no frames are ready, pendingOutput is still empty, so the result is a zero-length
        // array rather than null.
        val out = pendingOutput
        pendingOutput = EMPTY_BUFFER
        // A direct buffer has no backing array: its bytes up to the limit are copied out.
        val bytes = ByteArray(out.remaining())
        out.duplicate().get(bytes)
        return Pair(bytes, bytes.size)
    }

    companion object {
        private val EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}
