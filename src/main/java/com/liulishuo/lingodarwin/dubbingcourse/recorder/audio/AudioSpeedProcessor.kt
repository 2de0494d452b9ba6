package com.liulishuo.lingodarwin.dubbingcourse.recorder.audio

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.SonicAudioProcessor
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Plays a take faster without raising its pitch: 16 kHz mono 16-bit PCM in, the same format out,
 * [ratio] times shorter (a 12 s take at 1.2 gives 10 s).
 */
object AudioSpeedProcessor {
    private const val SAMPLE_RATE = 16000

    fun speedUp(ratio: Float, pcm: ByteArray): ByteArray {
        val sonic = SonicAudioProcessor()
        sonic.setSpeed(ratio)
        sonic.configure(AudioProcessor.AudioFormat(SAMPLE_RATE, 1, C.ENCODING_PCM_16BIT))
        // A ratio of 1 changes nothing.
        if (!sonic.isActive) return pcm
        sonic.flush()
        val out = ByteArrayOutputStream()
        sonic.queueInput(ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN))
        drain(sonic, out)
        sonic.queueEndOfStream()
        while (!sonic.isEnded) {
            drain(sonic, out)
        }
        sonic.reset()
        return out.toByteArray()
    }

    private fun drain(sonic: SonicAudioProcessor, out: ByteArrayOutputStream) {
        val output = sonic.output
        val bytes = ByteArray(output.remaining())
        output.get(bytes)
        out.write(bytes)
    }
}
