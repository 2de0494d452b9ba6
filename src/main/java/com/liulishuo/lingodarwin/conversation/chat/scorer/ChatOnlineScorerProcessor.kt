/*
 * Streams recorded audio to an online scoring service over a WebSocket and waits for its result.
 * start opens the socket, retrying until it connects or running is cleared, and sends a JSON
 * request with refText and quality. It also prepares a Speex encoder and, when assets load, an
 * end-point detector. process encodes PCM in whole chunks, carrying leftover bytes into the next
 * call, or sends raw bytes. end sends an EOS marker and blocks until the adapter counts down the
 * latch; getMessage then returns the reply, and release frees the socket, detector and encoder.
 */
package com.liulishuo.lingodarwin.conversation.chat.scorer

import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.jni.SpeexEncoder
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.SslWorkaround
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.chat.ChatAuthHelper
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerRequestModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingoscorer.EndPointDetector
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ChatOnlineScorerProcessor : AudioProcessor {
    private val refText: String
    private val quality: Int
    private val debug: Boolean

    /**
     * Samples per Speex frame, as reported by the encoder for the current quality.
     */
    private var frameSize: Int = 0
    private var totalBytes: Int = 0

    /**
     * Holds fewer than chunkSize bytes left over from the previous process call; they are put in
     * front of the next buffer.
     */
    private var pendingBuffer: ByteArray? = null
    /**
     * Bytes in one frame of 16-bit samples, frameSize * 2.
     */
    private var chunkSize: Int = 0
    private var pendingLength: Int = 0
    private var scratchBuffer: ByteArray? = null

    /**
     * Counted down once, by either a text message or a close frame; end waits on it. It is
     * recreated in every start, so each start/end cycle waits for its own reply.
     */
    private var latch: CountDownLatch = CountDownLatch(1)
    /**
     * Recreated for each connect attempt in openSocket and counted down by onConnected or
     * onConnectError.
     */
    private var connectLatch: CountDownLatch? = null

    /**
     * Last error from onError or onConnectError; start rethrows it when no socket opened, and end
     * wraps it in ScorerException.
     */
    private var socketError: WebSocketException? = null
    /**
     * Set from quality in start; a negative quality sends raw PCM.
     */
    private var speexEnabled = true
    private var encoder: SpeexEncoder? = null
    private var encoderHandle: Long = 0
    private var vadDetector: EndPointDetector? = null
    /**
     * Last reply payload decoded as a string; start does not clear it, so it keeps an earlier
     * cycle's reply until a new frame arrives.
     */
    private var message: String? = null
    private var webSocket: WebSocket? = null
    /**
     * Read by the openSocket loop; it is volatile so that setRunning from another thread stops
     * further retries.
     */
    @Volatile
    private var running = true

    private val socketListener = object : WebSocketAdapter() {

        override fun onSendingFrame(websocket: WebSocket, frame: WebSocketFrame?) {
            super.onSendingFrame(websocket, frame)
            logDebug("onSendingFrame  " + frame?.hashCode())
        }

        override fun onFrameSent(websocket: WebSocket, frame: WebSocketFrame?) {
            super.onFrameSent(websocket, frame)
            logDebug("onFrameSent " + frame?.hashCode())
        }

        override fun onError(websocket: WebSocket, exception: WebSocketException?) {
            super.onError(websocket, exception)
            // A stored error makes the next end call throw, even if audio was already sent.
            this@ChatOnlineScorerProcessor.socketError = exception
            if (exception != null) {
                logThrowableDebug(exception, "websocket error ")
            }
        }

        override fun onCloseFrame(websocket: WebSocket, frame: WebSocketFrame?) {
            super.onCloseFrame(websocket, frame)
            // A close frame also releases end, so end can return without a message.
            latch.countDown()
        }

        // A result sent as a text message is handled as a binary one.
        override fun onTextFrame(websocket: WebSocket, frame: WebSocketFrame?) {
            super.onTextFrame(websocket, frame)
            onBinaryFrame(websocket, frame)
        }

        override fun onBinaryFrame(websocket: WebSocket, frame: WebSocketFrame?) {
            super.onBinaryFrame(websocket, frame)
            if (frame != null) {
                frame.getPayload()?.let {
                    this@ChatOnlineScorerProcessor.message = String(it)
                }
            }
            logDebug("websocket receive $frame message = $message")
            latch.countDown()
        }

        override fun onConnected(websocket: WebSocket, headers: Map<String, List<String>>?) {
            super.onConnected(websocket, headers)
            // The !! relies on openSocket creating connectLatch before each connectAsynchronously.
            connectLatch!!.countDown()
        }

        override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
            // The error is stored so that start can rethrow it when the loop ends without an open
            // socket.
            this@ChatOnlineScorerProcessor.socketError = exception
            connectLatch!!.countDown()
        }
    }

    /**
     * ChatOnlineScorerProcessor 构造器
     *
     * @param refText   评测的文本
     * @param quality   speex 编码的压缩等级，默认 8；quality < 0 时不使用 speex 编码
     * @param debug     是否输出调试日志
     */
    constructor(refText: String, quality: Int = 8, debug: Boolean = false) {
        this.refText = refText
        this.quality = quality
        this.debug = debug
    }

    @Throws(Exception::class)
    override fun start() {
        socketError = null
        latch = CountDownLatch(1)
        running = true
        // Speex is enabled only for quality >= 0, but the encoder is still created below and
        // initialised with the raw quality.
        speexEnabled = quality >= 0
        encoder = SpeexEncoder()
        encoderHandle = encoder!!.init(quality)
        frameSize = encoder!!.getFrameSize(encoderHandle)
        // Two bytes per 16-bit sample; for example, a 320-sample frame gives 640-byte chunks.
        chunkSize = frameSize * 2

        pendingBuffer = ByteArray(chunkSize)
        pendingLength = 0

        if (AssetLoader.init(AppContext.getContext())) {
            vadDetector = EndPointDetector()
            // The detector exists only when AssetLoader.init succeeds; otherwise needExit stays
            // false and no samples are fed to it.
            vadDetector?.start()
        }

        // Blocks until the socket connects or setRunning(false) ends the retry loop.
        webSocket = openSocket()
        if (webSocket != null) {
            val model = ConversationScorerRequestModel(refText, quality)
            logDebug("send " + JsonHelper.gson.toJson(model))
            // The request JSON is sent before any audio.
            webSocket!!.sendText(JsonHelper.gson.toJson(model))
        } else {
            // Without a stored error, start returns normally and end later reports the missing
            // socket.
            socketError?.let {
                throw it
            }
        }
    }

    @Throws(Exception::class)
    override fun process(buffer: ByteArray, length: Int) {
        // process does nothing while no socket is open.
        if (webSocket == null) {
            return
        }
        var dstBuffer = buffer
        var encodeLength = length
        if (speexEnabled) {
            if (pendingLength > 0) {
                // Leftover bytes go in front of the new data so that Speex frames stay aligned
                // across calls.
                val expand = getBytes(encodeLength + pendingLength)
                System.arraycopy(pendingBuffer!!, 0, expand, 0, pendingLength)
                System.arraycopy(dstBuffer, 0, expand, pendingLength, encodeLength)
                encodeLength += pendingLength
                pendingLength = 0
                dstBuffer = expand
            }

            // With chunkSize 640, 100 pending bytes plus 1000 new ones give 1100; groupCount is 1
            // and available is 640, so 640 bytes are encoded and 460 stay in pendingBuffer. Input
            // of at most chunkSize bytes is encoded whole.
            if (encodeLength > chunkSize) {
                val groupCount = encodeLength / chunkSize
                val available = groupCount * chunkSize
                pendingLength = encodeLength - available
                System.arraycopy(dstBuffer, available, pendingBuffer!!, 0, pendingLength)
                encodeLength = available
            }

            // region speex encode
            val buf = ByteBuffer.wrap(dstBuffer, 0, encodeLength)

            // The wrapped array may be longer than encodeLength when it comes from getBytes, so
            // the sample count comes from encodeLength; samples are read as little-endian 16-bit
            // PCM.
            val shorts = ShortArray(encodeLength / 2)
            buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
            // encode returns the compressed bytes, which replace dstBuffer for sending.
            dstBuffer = encoder!!.encode(encoderHandle, frameSize, shorts.size, shorts)
            // endregion
            vadDetector?.feed(shorts, shorts.size)
        } else if (length < buffer.size) {
            // sendBinary sends the whole array, so a partly filled buffer is trimmed to length
            // first.
            dstBuffer = buffer.copyOf(length)
        }
        webSocket!!.sendBinary(dstBuffer)

        // 仅用于统计日志字节数
        totalBytes += dstBuffer.size
    }

    /**
     * Returns the detector's isSpeechActive, or false when no detector was created.
     */
    override fun needExit(): Boolean {
        return vadDetector?.isSpeechActive ?: false
    }

    @Throws(Exception::class)
    override fun end() {
        // An error stored by the adapter is reported before the missing-socket check.
        if (socketError != null) {
            throw ScorerException(1, socketError)
        }

        if (webSocket == null) {
            throw ScorerException(1, "socket init and connect error")
        }

        // The EOS bytes end the audio stream; the reply is awaited only after they are sent.
        val eos = "EOS".toByteArray()
        logDebug("send eos")
        webSocket!!.sendBinary(eos)
        logDebug("try to wait")

        // The first reply or a close frame counts the latch down; after 15 s with neither, a
        // timeout is thrown.
        if (!latch.await(15, TimeUnit.SECONDS)) {
            logDebug("response timeout")
            throw ScorerException(1, "response timeout")
        }

        logDebug("total size is " + totalBytes)
    }

    override fun release() {
        // release can follow a failed start, so each resource is null-checked before it is freed.
        webSocket?.disconnect()
        webSocket?.clearListeners()
        webSocket = null

        vadDetector?.release()
        vadDetector = null

        // The encoder is released whenever start created one, whether or not speex was enabled.
        if (encoder != null) {
            encoder?.release(encoderHandle)
            encoder = null
        }
    }

    /**
     * Reply from the last received frame, or null if none has arrived.
     */
    fun getMessage(): String? {
        return message
    }

    /**
     * Clearing this makes openSocket stop retrying after its current attempt.
     */
    fun setRunning(running: Boolean) {
        this.running = running
    }

    private fun openSocket(): WebSocket? {
        // Seconds since the epoch, sent as X-Timestamp and passed with the user id to
        // buildSessionKey for X-Token.
        val timestamp = System.currentTimeMillis() / 1000
        val loginApi = ServiceLocator.get(LoginAndRegisterApi::class.java)
        val user = loginApi.getUser()
        val id = user.id ?: ""
        var socket: WebSocket = SslWorkaround
                .createWebSocketFactory()
                .setConnectionTimeout(5000)
                .createSocket(ApiHost.getScorerUrl())
                .addHeader("X-User-Id", id)
                .addHeader("X-Timestamp", timestamp.toString())
                .addHeader("X-Token", ChatAuthHelper.buildSessionKey(timestamp, id))
                .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                .addListener(socketListener)
        // Retries until the socket opens or running is cleared. Each failed try recreates the
        // socket with a 2000 ms timeout and sleeps 1 second. The latch wait has no timeout.
        // Without an open socket, null is returned.
        while (running) {
            connectLatch = CountDownLatch(1)
            socket.connectAsynchronously()
            connectLatch!!.await()
            if (socket.isOpen()) {
                socketError = null
                break
            } else {
                socket = socket.recreate(2000)
                Thread.sleep(1000)
            }
        }

        return if (socket.isOpen()) socket else null
    }

    /**
     * Returns scratchBuffer, grown when it is shorter than size, or a new array when it is null;
     * the array can be longer than size, so callers keep their own length.
     */
    private fun getBytes(size: Int): ByteArray {
        if (scratchBuffer != null) {
            if (scratchBuffer!!.size < size) {
                scratchBuffer = ByteArray(size)
            }
        }
        return scratchBuffer ?: ByteArray(size)
    }

    /**
     * Debug logs are written only when debug was set in the constructor.
     */
    private fun logDebug(msg: String) {
        if (debug) {
            ConversationLogger.logInfo(TAG, msg)
        }
    }

    private fun logThrowableDebug(t: Throwable, msg: String) {
        if (debug) {
            ConversationLogger.logError(TAG, t, msg)
        }
    }

    /**
     * end throws this with status 1 for every failure. The Throwable form copies the cause's
     * message into msg, and the String form also builds the exception message from status and msg.
     */
    class ScorerException : Exception {

        private var status: Int = 0
        private var msg: String? = null

        constructor(status: Int, cause: Throwable?) : super(cause) {
            this.status = status
            if (cause != null) {
                msg = cause.message
            }
        }

        constructor(status: Int, msg: String) : super("response error status = $status msg = $msg") {
            this.status = status
            this.msg = msg
        }
    }

    companion object {
        private const val TAG = "ChatOnlineScorerProcessor"
    }
}
