/*
 * Encodes recorded 16-bit PCM into an Opus file as a recorder processor. start opens a new
 * OpusEncoder and an output file, taken from outputPathProvider or, when none is set, a new temp
 * file. processAudio turns each byte chunk into little-endian shorts and writes them, end flushes,
 * and release frees the encoder. The encoder field is the shared state, so calls made before start
 * or after release do nothing. isRecorderDone always returns false, so this processor never ends
 * recording by itself.
 */
package com.liulishuo.lingodarwin.scorer.processor

import com.liulishuo.engzo.lingorecorder.processor.RecorderProcessor
import com.liulishuo.opus.OpusEncoder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class OpusProcessor(private val sampleRate: Int, private val channels: Int, private val bitrate: Int) : RecorderProcessor {

    companion object

    private var encoder: OpusEncoder? = null

    /**
     * 自定义输出路径，须返回非空路径。
     */
    var outputPathProvider: (() -> String)? = null

    var errorCallback: ((Throwable) -> Unit)? = null

    var outputFilePath: String? = null
        private set

    /** Names one encoding (a new id at each [start]); empty before the first. */
    private var sessionId: String = ""

    /** Where the Opus file goes: [callback] gives its path at each start. */
    fun setOutputCallback(callback: () -> String) {
        outputPathProvider = callback
    }

    fun setOnError(handler: (Throwable) -> Unit) {
        errorCallback = handler
    }

    fun getSessionId(): String = sessionId

    override fun start() {
        sessionId = UUID.randomUUID().toString()
        try {
            encoder = OpusEncoder()
        } catch (err: Throwable) {
            // If the encoder cannot be built, the error goes to errorCallback and start returns
            // before outputFilePath is updated, though sessionId has already changed.
            errorCallback?.invoke(err)
            return
        }
        val folderPath = outputPathProvider
        val filePath = when {
            folderPath != null -> {
                folderPath().apply {
                    require(isNotBlank()) {
                        "Opus output path is blank"
                    }
                }
            }
            else -> {
                val file = File.createTempFile(
                    "Record",
                    "_${System.currentTimeMillis()}.opus"
                )
                file.absolutePath
            }
        }
        outputFilePath = filePath
        val file = File(filePath)
        ensureParentDirs(file)
        // Any old file at the path is removed first, including the empty one that createTempFile
        // just made, so the encoder creates its own.
        if (file.exists()) {
            file.delete()
        }
        encoder?.createFile(filePath, sampleRate, channels, bitrate)?.let {
            if (it == 1L) {
                throw IllegalStateException("Create Opus File failed")
            }
        }
    }

    override fun processAudio(bytes: ByteArray, len: Int) {
        // Two bytes form one sample, so len 641 gives 320 shorts and the odd trailing byte is
        // dropped.
        val shortArray = ShortArray(len / 2)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray, 0, len / 2)
        encoder?.writeData(shortArray, shortArray.size)
    }

    override fun end() {
        encoder?.flush()
    }

    override fun release() {
        encoder?.release()
        encoder = null
    }

    override fun isRecorderDone() = false
}
