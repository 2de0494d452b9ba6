package com.liulishuo.lingodarwin.dubbingcourse.recorder.audio

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads and writes the takes' WAV files (16 kHz mono 16-bit PCM): [readBytes] gives the samples of
 * the file's data chunk, [writeBytes] writes samples under a 44-byte header.
 */
object WavFileUtil {
    private const val SAMPLE_RATE = 16000
    private const val CHANNELS = 1
    private const val BITS = 16

    fun readBytes(file: File): ByteArray {
        val bytes = file.readBytes()
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Chunks follow the 12-byte RIFF/WAVE start; the samples are the "data" chunk's.
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4, Charsets.US_ASCII)
            val size = buffer.getInt(pos + 4)
            if (id == "data") {
                return bytes.copyOfRange(pos + 8, minOf(bytes.size, pos + 8 + size))
            }
            pos += 8 + size + (size and 1)
        }
        throw IllegalArgumentException("no data chunk in ${file.path}")
    }

    fun writeBytes(file: File, pcm: ByteArray) {
        file.parentFile?.mkdirs()
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray(Charsets.US_ASCII)).putInt(36 + pcm.size)
        header.put("WAVE".toByteArray(Charsets.US_ASCII))
        header.put("fmt ".toByteArray(Charsets.US_ASCII)).putInt(16)
            .putShort(1).putShort(CHANNELS.toShort()).putInt(SAMPLE_RATE)
            .putInt(SAMPLE_RATE * CHANNELS * BITS / 8).putShort((CHANNELS * BITS / 8).toShort()).putShort(BITS.toShort())
        header.put("data".toByteArray(Charsets.US_ASCII)).putInt(pcm.size)
        file.outputStream().use {
            it.write(header.array())
            it.write(pcm)
        }
    }
}
