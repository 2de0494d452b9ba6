/*
 * An ExoPlayer audio processor that passes 16-bit PCM through an R128Normalizer when active and
 * leaves the format unchanged. queueInput feeds the input bytes to the normalizer as 16-bit
 * samples, getOutput drains whatever the normalizer has produced into a reused direct buffer, and
 * each output buffer is handed out once. queueEndOfStream only sets a flag; the normalizer is
 * flushed on the next queueInput call that brings no bytes, and isEnded turns true once that
 * flushed output has been drained. Any other encoding is rejected in configure.
 */
package com.liulishuo.lingodarwin.center.lingoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.liulishuo.r128normlizer.R128Normalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 使用 R128 响度归一化处理 16 位 PCM 音频
 */

public class LoudnessAudioProcessor implements AudioProcessor {

    // state
    private boolean active = false;
    /**
     * Both stay -1 until the first configure call.
     */
    private int channelCount = -1;
    private int sampleRate = -1;
    private ByteBuffer outputBuffer = EMPTY_BUFFER;
    private ByteBuffer buffer = EMPTY_BUFFER;
    private ShortBuffer shortOutputBuffer;

    /**
     * The normalizer is built once with target loudness -19.0 and lower limit -55.0 and is reused
     * across streams.
     */
    private R128Normalizer normalizer = new R128Normalizer.Builder().setTargetLoudness(-19.0)
            .setLowerLimit(-55.0).build();
    private boolean endOfStream;


    @Override
    public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        // The finally block runs on both return paths, so while active the normalizer is
        // re-initialized on every configure call, even when the format repeats; configuring 44100
        // Hz stereo twice calls init twice.
        int sampleRate = inputAudioFormat.sampleRate;
        int channelCount = inputAudioFormat.channelCount;
        int encoding = inputAudioFormat.encoding;
        if (encoding != C.ENCODING_PCM_16BIT) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        try {
            if (this.sampleRate == sampleRate && this.channelCount == channelCount) {
                return inputAudioFormat;
            }

            this.sampleRate = sampleRate;
            this.channelCount = channelCount;

            return inputAudioFormat;
        } finally {
            if (active) {
                // Initialization happens only if the processor is active at configure time.
                normalizer.init(channelCount, sampleRate);
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    @Override
    public boolean isActive() {
        return active;
    }


    public int getOutputChannelCount() {
        return channelCount;
    }


    public int getOutputEncoding() {
        return C.ENCODING_PCM_16BIT;
    }


    public int getOutputSampleRateHz() {
        return sampleRate;
    }


    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        if (inputBuffer.hasRemaining()) {
            // The view starts at the input's current position; the normalizer's advance of the
            // view's position is read back, and the byte position moves two bytes per sample, so
            // 1024 consumed samples advance it by 2048.
            ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
            normalizer.processInput(shortBuffer);
            inputBuffer.position(inputBuffer.position() + shortBuffer.position() * 2);
        } else if (endOfStream) {
            normalizer.flush();
        }
    }


    @Override
    public void queueEndOfStream() {
        endOfStream = true;
    }


    @Override
    public ByteBuffer getOutput() {
        // The normalizer reports its output in samples, so the byte size is twice that.
        int outBufferSize = normalizer.getOutputLength() * 2;
        if (outBufferSize > 0) {
            // The first call always allocates, because the initial EMPTY_BUFFER has capacity 0;
            // after that the buffer is only replaced when a larger output is pending.
            if (buffer.capacity() < outBufferSize) {
                buffer = ByteBuffer.allocateDirect(outBufferSize).order(ByteOrder.nativeOrder());
                shortOutputBuffer = buffer.asShortBuffer();
            } else {
                buffer.clear();
                shortOutputBuffer.clear();
            }
            normalizer.drainOutput(shortOutputBuffer);
            // Writes go through the short view, so the byte buffer's position stays 0 and setting
            // the limit exposes exactly the drained bytes.
            buffer.limit(outBufferSize);
            outputBuffer = buffer;
        }
        ByteBuffer outputBuffer = this.outputBuffer;
        // The buffer is handed out once; further calls return EMPTY_BUFFER until the normalizer
        // produces more.
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }


    @Override
    public boolean isEnded() {
        // Reports ended once end of stream is signalled and all output has been taken.
        return endOfStream && outputBuffer == EMPTY_BUFFER && normalizer.getOutputLength() == 0;
    }


    @Override
    public void flush() {
    }


    @Override
    public void reset() {
        // Sample rate and channel count are kept, so a later configure with the same format still
        // re-initializes the normalizer through the finally block.
        outputBuffer = EMPTY_BUFFER;
        endOfStream = false;
        normalizer.reset();
    }
}
