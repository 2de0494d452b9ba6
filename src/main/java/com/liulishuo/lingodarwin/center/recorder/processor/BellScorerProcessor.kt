/*
 * Streams recorded audio to a remote scoring service over a WebSocket and waits for the single
 * result frame it sends back. start() clears the session state, checks assets and network, and
 * opens the socket with up to two tries, blocking on connectLatch until the listener's onOpen or
 * onFailure fires; it then sends the meta JSON and, if enabled, starts an Opus encoder. process()
 * turns each little-endian PCM chunk into shorts, sends the audio (encoded or raw) and feeds an
 * end-point detector. end() sends "EOS", closes the socket and waits up to 10 seconds on
 * finishLatch before parsing the response. The listener thread and the caller's thread share
 * socket, response, autoFinish and both latches. If a frame arrives while the recorder is still
 * running, the recorder is stopped and autoFinish makes end() skip the EOS handshake.
 */
package com.liulishuo.lingodarwin.center.recorder.processor

import android.content.Context
import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.recorder.scorer.BellAudioMeta
import com.liulishuo.lingodarwin.center.recorder.scorer.toJson
import com.liulishuo.lingoscorer.EndPointDetector
import com.liulishuo.opus.OpusEncoder
import com.liulishuo.overlord.tracking.Tracker
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * wordTailEndSilenceTime becomes the detector's begin-silence time; its end-silence time stays
 * fixed at 2.8 seconds.
 */
open class BellScorerProcessor(
    private val recorder: LingoRecorder,
    private val url: String,
    private val meta: BellAudioMeta,
    private val context: Context,
    wordTailEndSilenceTime: Float = 4f) : AudioProcessor {

    companion object

    /**
     * Only the listener's onOpen sets this; reset() and release() clear it, so null means no open
     * connection for the current session.
     */
    private var socket: WebSocket? = null
    /**
     * A fresh latch is made for each connect attempt and counted down by onOpen or onFailure; it
     * is null outside connect(), so later callbacks find nothing to release.
     */
    private var connectLatch: CountDownLatch? = null
    /**
     * Holds the last onFailure throwable, or a made-up one after two failed tries; start() and
     * end() rethrow it.
     */
    private var connectError: Throwable? = null

    /**
     * Chooses between sending Opus-encoded packets from the encoder callback and sending the raw
     * PCM bytes from process().
     */
    private val opusEnabled = meta.audioFormat.type == 9
    private var opusEncoder: OpusEncoder? = null

    /**
     * Raw text of the most recently received frame; a later frame overwrites an earlier one before
     * parseResponse reads it.
     */
    @Volatile
    var response: String? = null
        private set
    @Volatile
    var responseData: String? = null
        private set
    val metaRequestId: String?
        get() = meta.requestId
    @Volatile
    var requestId: String? = null
        private set
    /**
     * Stays -1 when the response has no general_score; reset() does not change it.
     */
    @Volatile
    var generalScore: Int = -1
        private set

    private val scorer = EndPointDetector().apply {
        setBeginSilenceInSeconds(wordTailEndSilenceTime)
        setEndSilenceInSeconds(2.8f)
    }

    /**
     * Set by handleFrame when the server answers while the recorder is still running; end() then
     * only parses the stored response.
     */
    @Volatile
    private var autoFinish: Boolean = false
    /**
     * Rearmed by reset() at each start(). After its first countDown, later awaits in the same
     * session return at once.
     */
    private var finishLatch: CountDownLatch = CountDownLatch(1)
    @Volatile
    private var awaitingStart = true

    override fun isSpeechActive() = scorer.isSpeechActive

    /**
     * reset() must run first so that a socket or error left from the previous session is not
     * mistaken for this one's connection result.
     */
    override fun start() {
        reset()
        if (!AssetLoader.init(context.applicationContext)) {
            throw Exception("DeliteAssetIniter init failed")
        }
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            // A missing network is reported as TYPE_NETWORK_DISABLE, which is the one type the
            // toaster shows to the user.
            throw BellScorerException("network is disable", BellScorerException.TYPE_NETWORK_DISABLE)
        }
        connect()
        // connect() leaves either socket or connectError set, so the else branch rethrows the raw
        // connect failure.
        if (socket != null) {
            val meta = meta.toJson()
            socket?.send(meta)
            AppLogger.info("BellScorerProcessor", "streaming score send start param: $meta")
        } else {
            // 初始化socket失败
            connectError?.let {
                throw it
            }
        }
        if (opusEnabled) {
            val encoder = OpusEncoder()
            // Each encoded packet is sent as its own binary frame from the encoder's callback.
            encoder.startEncoding(
                    object : OpusEncoder.DataListener {
                        override fun onDataAvailable(bytes: ByteArray) {
                            socket?.send(ByteString.of(*bytes.copyOf()))
                        }
                    },
                    meta.audioFormat.audioSampleRate,
                    meta.audioFormat.audioChannel,
                    24000)
            opusEncoder = encoder
        }
        // A detector start failure is wrapped as TYPE_WRONG_POINT_CHECKER.
        try {
            scorer.start()
        } catch (e: Exception) {
            throw BellScorerException(
                    e,
                    BellScorerException.TYPE_WRONG_POINT_CHECKER)
        }
    }

    /**
     * Rearms finishLatch and gives meta a new request id, so each session's meta JSON carries its
     * own id.
     */
    private fun reset() {
        socket = null
        connectError = null
        finishLatch = CountDownLatch(1)
        awaitingStart = true
        autoFinish = false
        requestId = null
        responseData = null
        response = null
        meta.regenerateRequestId()
    }

    /**
     * For example, length 3201 gives a 1600-short PCM array that drops the odd trailing byte,
     * while the raw path still sends all 3201 bytes.
     */
    override fun process(bytes: ByteArray, length: Int) {
        val buffer = ByteBuffer.wrap(bytes, 0, length)
        val pcm = ShortArray(length / 2)
        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm)
        if (opusEnabled) {
            opusEncoder?.writeData(pcm, pcm.size)
        } else {
            socket?.send(ByteString.of(*bytes.copyOf(length)))
        }
        try {
            scorer.feed(pcm, pcm.size)
        } catch (e: Exception) {
            throw BellScorerException(
                    e,
                    BellScorerException.TYPE_WRONG_POINT_CHECKER)

        }
    }

    /**
     * The encoder is flushed first, so its last packets are queued on the socket before the EOS
     * text frame.
     */
    override fun end() {
        opusEncoder?.flush()
        if (autoFinish) {
            checkResponseValidity()
            return
        }

        // Connection failures found here are reported as TYPE_WEBSOCKET_ERROR, whatever their
        // original type.
        if (connectError != null) throw BellScorerException(
                connectError!!,
                BellScorerException.TYPE_WEBSOCKET_ERROR)
        if (socket == null) {
            throw BellScorerException(
                    "socket init and connect error",
                    BellScorerException.TYPE_WEBSOCKET_ERROR)
        }
        AppLogger.info("BellScorerProcessor", "streaming score sends EOS")
        // "EOS" marks the end of the audio; close code 1000 is the WebSocket normal-closure code.
        socket?.send("EOS")
        socket?.close(1000, null)

        AppLogger.info("BellScorerProcessor", "streaming score waits closing")
        // wateForClose only sets the tracker's user id to metaRequestId; the actual wait is the
        // finishLatch await below.
        wateForClose()
        // Released by onClosed or handleFrame, whichever comes first, and capped at 10 seconds.
        val success = finishLatch.await(10, TimeUnit.SECONDS)
        if (success) {
            AppLogger.info("BellScorerProcessor", "wait response done, success: $success")
            checkResponseValidity()
        } else {
            sendStopWaitScorerEvent(false, BellScorerException.TYPE_RESPONSE_TIMEOUT)
            val e = BellScorerException(
                    "response timeout with request id: $metaRequestId",
                    BellScorerException.TYPE_RESPONSE_TIMEOUT)
            e.report()
            throw e
        }
    }

    /**
     * cancel() drops the connection at once, without the close handshake that end() performs.
     */
    override fun release() {
        socket?.cancel()
        socket = null
        scorer.release()
        opusEncoder?.release()
        AppLogger.info("BellScorerProcessor", "streaming score release")
    }

    /**
     * Each attempt blocks with no timeout until a listener callback fires. If the first attempt
     * fails and the second opens, the socket is kept and connectError is cleared.
     */
    private fun connect() {
        for (i in 0 until 2) {
            connectLatch = CountDownLatch(1)
            DWApi.getInstance().getOkHttpClient().newWebSocket(
                    Request.Builder()
                            .url(url)
                            .build(),
                    listener)

            connectLatch?.await()
            connectLatch = null
            if (socket != null) {
                connectError = null
                break
            }
        }
        if (socket == null && connectError == null) {
            connectError = Throwable("cannot connect to $url with 2 times.")
        }
    }

    /**
     * Success is tracked as true. A BellScorerException from parseResponse is rethrown as is,
     * because it was already reported there; any other error is wrapped as TYPE_WRONG_RESPONSE,
     * reported and thrown.
     */
    private fun checkResponseValidity() {
        AppLogger.info("BellScorerProcessor", "[checkRespValidity] isAutoFinish: $autoFinish")
        try {
            parseResponse()
            sendStopWaitScorerEvent(true)
        } catch (throwable: Throwable) {
            sendStopWaitScorerEvent(false, BellScorerException.TYPE_WRONG_RESPONSE)

            if (throwable is BellScorerException) {
                throw throwable
            }
            val e = BellScorerException("invalid scorer response[request id: $metaRequestId" +
                    ", response: $response isAutoFinish:$autoFinish]",
                    throwable,
                    BellScorerException.TYPE_WRONG_RESPONSE)
            e.report()
            throw e
        }
    }

    private fun wateForClose() {
        ServiceLocator.getService(Tracker::class.java).setUserId(metaRequestId ?: "")
    }

    private fun sendStopWaitScorerEvent(success: Boolean, failReason: Int? = null) {
        ServiceLocator.getService(Tracker::class.java).track(metaRequestId ?: "", success, failReason)
    }

    /**
     * OkHttp calls these methods on its own thread, which is why the shared fields are volatile or
     * guarded by latches.
     */
    private val listener = object : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            // socket is stored before the countdown so that connect() sees it as soon as await()
            // returns.
            socket = webSocket
            connectLatch?.countDown()
            response.close()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            AppLogger.exception("BellScorerProcessor", t, "streaming score error")
            connectError = t
            connectLatch?.countDown()
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            AppLogger.info("BellScorerProcessor", "receive streaming close frame")
            finishLatch.countDown()
        }

        // Binary frames are decoded as UTF-8 and handled the same way as text frames.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            AppLogger.warn("BellScorerProcessor", "on binary frame")
            handleFrame(bytes.string(StandardCharsets.UTF_8))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            AppLogger.warn("BellScorerProcessor", "on text frame")
            handleFrame(text)
        }

        // The finally block makes every frame release finishLatch and stop a running recorder,
        // even if storing or logging the frame throws.
        private fun handleFrame(frame: String) {
            try {
                response = frame
                AppLogger.info("BellScorerProcessor", "received frame: $response")
            } finally {
                if (recorder.isRecording() || recorder.isProcessing()) {
                    autoFinish = true
                    recorder.stop()
                }
                finishLatch.countDown()
            }
        }
    }

    /**
     * request_id is required, because getString throws if it is missing; data and general_score
     * are optional; any type other than "success" is reported and thrown as TYPE_WRONG_RESPONSE.
     */
    @Throws(Exception::class)
    private fun parseResponse() {
        val root = JSONObject(response)
        requestId = root.getString("request_id")
        responseData = root.optString("data")
        generalScore = root.optInt("general_score", -1)

        val type = root.optString("type")
        if (type != "success") {
            val e = BellScorerException("Scoring error from remote[requestId: $requestId, type: $type, data: $responseData]",
                    BellScorerException.TYPE_WRONG_RESPONSE)
            e.report()
            throw e
        }
    }

    /**
     * The numeric type tells callers which stage failed; toastErrorMsg switches on it.
     */
    class BellScorerException : Exception, Serializable {
        companion object {
            const val UNKNOWN = 0
            const val TYPE_NETWORK_DISABLE = 1
            const val TYPE_WEBSOCKET_ERROR = 2
            const val TYPE_RESPONSE_TIMEOUT = 3
            const val TYPE_WRONG_RESPONSE = 4
            const val TYPE_WRONG_POINT_CHECKER = 5
        }

        val type: Int

        constructor(cause: Throwable, type: Int)
                : super("Scorer response error $type", cause) {
            this.type = type
        }

        constructor(msg: String, type: Int)
                : super("Scorer response error $type: $msg") {
            this.type = type
        }

        constructor(msg: String, cause: Throwable, type: Int)
                : super("Scorer response error $type: $msg", cause) {
            this.type = type
        }

        fun report() {
            CrashReporter2.reportCaught(this)
        }
    }
}
