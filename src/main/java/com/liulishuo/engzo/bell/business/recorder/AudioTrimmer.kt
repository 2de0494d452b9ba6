/*
 * Turns the wall-clock time between markStartTime and computeDropPosition into a byte offset,
 * sample rate times seconds times BYTES_PER_SAMPLE. Each named processor then cuts that many
 * leading bytes from its own stream of chunks. Every processor keeps its own PositionCounter, so
 * several consumers can trim the same span independently. The expected order is addProcessor, then
 * markStartTime, then computeDropPosition, then trimAudio for each chunk. reset clears the timing
 * state but leaves the counters.
 */
package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.engzo.bell.business.logging.BellAITag
import java.util.concurrent.ConcurrentHashMap

/**
 * Drops, per registered processor, the audio bytes captured between [markStartTime] and [computeDropPosition].
 */
class AudioTrimmer(private val sampleRate: Int) {

    /**
     * Keyed by processor name; each counter holds how many bytes that processor has passed through
     * trimAudio.
     */
    private val processors: ConcurrentHashMap<String, PositionCounter> = ConcurrentHashMap()
    
    /**
     * -1 means markStartTime has not been called since construction or the last reset.
     */
    @Volatile
    private var startTimeMillis: Long = -1L
    /**
     * -1 means not yet computed; until it is set, trimAudio returns null for every chunk.
     */
    @Volatile
    private var dropPosition: Int = -1
    
    fun markStartTime() {
        startTimeMillis = System.currentTimeMillis()
    }
    
    fun addProcessor(name: String) = processors.put(name, PositionCounter())
    fun removeProcessor(name: String) = processors.remove(name)
    
    fun computeDropPosition() {
        var durationInSeconds: Double = 0.0
        if (startTimeMillis < 0L) {
            // didn't call start yet
            dropPosition = 0
        } else {
            durationInSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000.0
            // Example: at 16000 Hz, 1.5 seconds gives 16000 × 1.5 × 2 = 48000 bytes.
            dropPosition = (sampleRate * durationInSeconds * BYTES_PER_SAMPLE).toInt()
        }
        BellAITag.d("intercept duration in seconds: $durationInSeconds, drop pos: $dropPosition")
    }
    
    fun trimAudio(name: String, audio: ByteArray, audioLength: Int): Pair<ByteArray, Int?>? {
        // An unregistered name gets null and no counter changes.
        val index = processors[name]?.currentPos ?: return null
        // The counter advances by the full chunk length even when the chunk is dropped, so
        // positions count bytes of the untrimmed stream.
        processors[name]?.advance(audioLength)
        if (dropPosition < 0) {
            return null
        }
        if (index < dropPosition) {
            // we need to trim the audio data
            val newStartIndex = dropPosition - index
            if (audioLength > newStartIndex) {
                // should create new byte array
                val newBytes = ByteArray(audioLength - newStartIndex)
                System.arraycopy(audio, newStartIndex, newBytes, 0, newBytes.size)
                return newBytes to newBytes.size
            } else {
                // the whole chunk lies before the drop position
                return null
            }
        } else {
            // A chunk that starts at or after the drop position passes through unchanged, as the
            // same array.
            return audio to audioLength
        }
    }
    
    fun reset() {
        // Processor counters keep their positions.
        startTimeMillis = -1L
        dropPosition = -1
    }
    
    companion object {
        const val BYTES_PER_SAMPLE = 2
    }
    
    data class PositionCounter(var currentPos: Int = 0) {
        fun advance(step: Int) {
            currentPos += step
        }

        override fun toString(): String = "ProcessorArgs(currentPos=$currentPos)"
    }
}
