/*
 * Streams recorded audio to a scoring server over a WebSocket and delivers the server's answer
 * through ScoreCallback. start connects, retrying until a socket opens or setRetrying(false), then
 * sends the meta. process optionally Speex-encodes each PCM block and sends it. end sends an "EOS"
 * marker and waits up to 15 seconds for a reply. release disconnects, frees the encoder and
 * reports an error if no result arrived. The socket listener is called back by the WebSocket
 * library and shares lastError, message, responded and two latches with these calls.
 */
package com.liulishuo.lingodarwin.scorer.processor;

import android.util.Base64;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.jni.SpeexEncoder;
import com.liulishuo.lingodarwin.scorer.ScorerLogger;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OnlineScorerProcessor implements AudioProcessor {
    private static final String TAG = "OnlineScorerProcessor";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int RECONNECT_TIMEOUT_MS = 2000;

    private String url;
    private String meta;
    private ScoreCallback callback;

    private CountDownLatch latch = new CountDownLatch(1);
    /**
     * Recreated for every connection attempt in connect and counted down by either onConnected or
     * onConnectError, so each attempt's await returns.
     */
    private CountDownLatch connectLatch;

    private long encoderHandle;
    private SpeexEncoder encoder;
    /**
     * Stays true unless meta carries a negative "quality"; when false, raw PCM bytes are sent
     * unencoded.
     */
    private boolean speexEnabled = true;
    private int quality;
    private int frameSize;
    private int chunkSize;
    /**
     * Holds leftover bytes from the previous process call that did not fill a whole chunk;
     * pendingLength says how many of them are valid.
     */
    private byte[] pendingChunk;
    private int pendingLength;

    private WebSocket socket;
    /**
     * Volatile because setRetrying can be called while connect is blocked in its loop, which stops
     * the loop.
     */
    private volatile boolean retrying = true;

    private String message;
    private byte[] scratchBuffer;
    private WebSocketException lastError;
    private boolean responded = false;

    private WebSocketAdapter socketListener = new WebSocketAdapter() {
        @Override
        public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onSendingFrame(websocket, frame);
        }

        @Override
        public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onFrameSent(websocket, frame);
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            super.onError(websocket, cause);
            ScorerLogger.debug(TAG, "adapter onError %s", cause);
            // Remembered so end can throw it as a ScorerException even though the callback already
            // got the error.
            lastError = cause;

            if (callback != null) {
                responded = true;
                callback.onResult(cause, null);
            }
        }

        @Override
        public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onCloseFrame(websocket, frame);
            ScorerLogger.debug(TAG, "adapter onCloseFrame");
            latch.countDown();
        }

        @Override
        public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onBinaryFrame(websocket, frame);
            byte[] bytes = frame.getPayload();

            // The first 4 payload bytes are skipped as a header, and the rest is decoded as text
            // with the platform default charset. Payloads of 4 bytes or fewer still release the
            // latch but deliver nothing.
            if (bytes != null && bytes.length > 4) {
                message = new String(bytes, 4, bytes.length - 4);
                ScorerLogger.debug(TAG, "adapter onBinaryFrame message: %s", message);
                if (callback != null) {
                    responded = true;
                    callback.onResult(null, message);
                }
            }

            latch.countDown();
        }

        @Override
        public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onTextFrame(websocket, frame);
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            ScorerLogger.debug(TAG, "adapter onConnected");
            connectLatch.countDown();
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            ScorerLogger.debug(TAG, "adapter onConnectError: %s", exception);
            lastError = exception;
            connectLatch.countDown();
        }
    };

    public OnlineScorerProcessor(String url, String meta, ScoreCallback callback) {
        this.url = url;
        this.meta = meta;
        this.callback = callback;
        ScorerLogger.debug(TAG, "OnlineScorerProcessor init %s %s %s", url, meta, callback);
    }

    @Override
    public void start() throws Exception {
        // Clears state from an earlier run, so a stale error or an earlier setRetrying(false) does
        // not stop this connection.
        lastError = null;
        retrying = true;

        JSONObject params = new JSONObject(meta);
        if (params.has("quality")) {
            quality = params.getInt("quality");
            // Any negative quality disables Speex; without the key, a new processor keeps quality
            // 0 with encoding on.
            speexEnabled = quality >= 0;
        }

        if (speexEnabled) {
            encoder = new SpeexEncoder();
            encoderHandle = encoder.init(quality);
            frameSize = encoder.getFrameSize(encoderHandle);
            // Chunks are counted in bytes and each 16-bit sample takes two, so a frameSize of 320
            // gives 640-byte chunks.
            chunkSize = frameSize * 2;
            pendingChunk = new byte[chunkSize];
            pendingLength = 0;
        }

        String sendStr = Base64.encodeToString(meta.getBytes("UTF-8"),
                Base64.NO_WRAP);

        socket = connect();
        if (socket != null) {
            ScorerLogger.debug(TAG, "send meta %s", sendStr);
            byte[] bytes = sendStr.getBytes("UTF-8");
            // Frames the meta as a 4-byte big-endian length followed by the Base64 text, so 12
            // bytes of text are sent as 16 bytes.
            socket.sendBinary(ByteBuffer.allocate(bytes.length + 4)
                    .putInt(bytes.length)
                    .put(bytes).array());
        } else {
            // With no recorded error, start returns without a socket and end later throws its
            // connect error.
            if (lastError != null) {
                throw lastError;
            }
        }
    }

    @Override
    public void process(byte[] bytes, int length) throws Exception {
        if (socket != null) {
            if (speexEnabled) {
                // Prepends the bytes left from the last call, using the shared scratch buffer, so
                // the encoder sees one continuous stream.
                if (pendingLength > 0) {
                    byte[] pending = getBytes(pendingLength + length);
                    System.arraycopy(pendingChunk, 0, pending, 0, pendingLength);
                    System.arraycopy(bytes, 0, pending, pendingLength, length);
                    length = length + pendingLength;
                    bytes = pending;
                    pendingLength = 0;
                }

                // Keep only whole chunks for encoding, carry the remainder to the next call
                if (length > chunkSize) {
                    // Rounds down to whole chunks: with chunkSize 640 and length 1500, align is
                    // 1280, so 220 bytes are carried over and 1280 are encoded.
                    int align = length / chunkSize * chunkSize;
                    pendingLength = length - align;
                    System.arraycopy(bytes, align, pendingChunk, 0, pendingLength);
                    length = align;
                }

                // Reads the bytes as little-endian 16-bit samples; length / 2 samples are taken,
                // so an odd trailing byte is not encoded.
                ShortBuffer temp = ByteBuffer.wrap(bytes, 0, length).order(ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer();
                short[] shorts = new short[length / 2];
                temp.get(shorts);
                bytes = encoder.encode(encoderHandle, frameSize, shorts.length, shorts);
            } else if (length < bytes.length) {
                bytes = Arrays.copyOf(bytes, length);
            }

            socket.sendBinary(bytes);
        }
    }

    @Override
    public boolean needExit() {
        return false;
    }

    @Override
    public void end() throws Exception {
        ScorerLogger.debug(TAG, "end");
        // A connection or socket error seen earlier fails the run before the end marker is sent.
        if (lastError != null) {
            throw new ScorerException(1, lastError);
        }

        if (socket != null) {
            // The three bytes "EOS" mark the end of the audio; the server's binary reply or close
            // frame then releases latch.
            socket.sendBinary(new byte[]{'E', 'O', 'S'});
            if (!latch.await(15, TimeUnit.SECONDS)) {
                throw new ScorerException(1, "response timeout");
            }
        } else {
            throw new ScorerException(1, "socket init and connect error");
        }
    }

    @Override
    public void release() {
        ScorerLogger.debug(TAG, "release");

        if (socket != null) {
            socket.disconnect();
            socket.clearListeners();
            socket = null;
        }

        if (speexEnabled) {
            if (encoder != null) {
                encoder.release(encoderHandle);
                encoder = null;
            }
        }

        // Makes sure the callback gets an outcome even when no frame or error arrived, for example
        // after a timeout in end.
        if (!responded && callback != null) {
            callback.onResult(new Exception("No response has been received before the processor released!"), null);
        }
    }

    /**
     * Switching this off ends the connect loop after the current attempt, and start then throws
     * the last error or returns without a socket.
     */
    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    private WebSocket connect() throws IOException, InterruptedException {
        // The first attempt uses the 5-second connect timeout; later attempts use recreate with a
        // 2-second timeout.
        WebSocket websocket = new WebSocketFactory()
                .setConnectionTimeout(CONNECT_TIMEOUT_MS)
                .createSocket(url)
                .addListener(socketListener);

        ScorerLogger.debug(TAG, "connect");

        // Attempts repeat without limit while retrying is true. Each attempt waits on a fresh
        // latch and sleeps one second after a failure. Without an open socket, null is returned.
        while (retrying) {
            connectLatch = new CountDownLatch(1);
            websocket.connectAsynchronously();
            connectLatch.await();

            if (websocket.isOpen()) {
                lastError = null;
                break;
            } else {
                // Retry with a fresh socket instance
                websocket = websocket.recreate(RECONNECT_TIMEOUT_MS);
                Thread.sleep(1000);
            }
        }

        return websocket.isOpen() ? websocket : null;
    }

    public String getMessage() {
        return message;
    }

    public interface ScoreCallback {
        void onResult(Throwable error, String result);
    }

    /**
     * Grows only when a larger size is needed and may return an array longer than length, so
     * callers must rely on length, not the array size.
     */
    private byte[] getBytes(int length) {
        if (scratchBuffer == null || scratchBuffer.length < length) {
            scratchBuffer = new byte[length];
        }

        return scratchBuffer;
    }

    public static class ScorerException extends Exception {

        private int status;
        private String msg;

        public ScorerException(int status, Throwable cause) {
            super(cause);

            this.status = status;

            if (cause != null) {
                this.msg = cause.getMessage();
            }
        }

        public ScorerException(int status, String msg) {
            // Both status and message go into the exception text: status 1 with "response timeout"
            // gives "response error status = 1 msg = response timeout".
            super(String.format("response error status = %d msg = %s", status, msg));
            this.status = status;
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
