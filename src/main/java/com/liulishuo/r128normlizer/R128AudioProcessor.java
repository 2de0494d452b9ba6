/*
 * ExoPlayer audio processor that passes 16-bit PCM through an R128Normalizer without changing
 * sample rate or channel count. queueInput feeds whatever the normalizer will take. getOutput
 * copies its pending samples into a reused direct buffer, and an empty input after
 * queueEndOfStream makes the normalizer process its partial window. The processor is active only
 * after setActive(true), and configure initialises the normalizer only while it is active.
 */
package com.liulishuo.r128normlizer;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class R128AudioProcessor implements AudioProcessor {

    private boolean active = false;
    private int channelCount = -1;
    private int sampleRate = -1;
    /**
     * outputBuffer holds output not yet handed out; buffer is the reusable direct storage behind
     * it, grown but never shrunk.
     */
    private ByteBuffer outputBuffer = EMPTY_BUFFER;
    private ByteBuffer buffer = EMPTY_BUFFER;
    private ShortBuffer shortOutput;
    private R128Normalizer normalizer;
    private boolean inputEnded;

    public R128AudioProcessor() {
        normalizer = new R128Normalizer();
    }

    @Override
    public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        int sampleRate = inputAudioFormat.sampleRate;
        int channelCount = inputAudioFormat.channelCount;
        int encoding = inputAudioFormat.encoding;
        // only 16-bit PCM is supported
        if (encoding != 2) {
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
        return 2;
    }

    public int getOutputSampleRateHz() {
        return sampleRate;
    }

    @Override
    public void queueInput(ByteBuffer buffer) {
        if (buffer.hasRemaining()) {
            // The short view starts at the byte buffer's position, and the normalizer may consume
            // only part of it. The byte position advances by two bytes per consumed short. For
            // example, if 1000 of 2048 shorts are taken, the position moves by 2000 and the rest
            // stays queued for the next call.
            ShortBuffer shortBuffer = buffer.asShortBuffer();
            normalizer.processInput(shortBuffer);
            buffer.position(buffer.position() + shortBuffer.position() * 2);
        } else if (inputEnded) {
            normalizer.flush();
        }
    }

    @Override
    public void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        // Two bytes per pending sample. If the direct buffer is too small it is replaced together
        // with its short view; otherwise both are cleared for reuse. The short view then has room
        // for every pending sample, so the drain empties the normalizer.
        int remainBytes = normalizer.getOutputLength() * 2;
        if (remainBytes > 0) {
            if (buffer.capacity() < remainBytes) {
                buffer = ByteBuffer.allocateDirect(remainBytes).order(ByteOrder.nativeOrder());
                shortOutput = buffer.asShortBuffer();
            } else {
                buffer.clear();
                shortOutput.clear();
            }
            normalizer.drainOutput(shortOutput);
            buffer.limit(remainBytes);
            outputBuffer = buffer;
        }
        // Each output buffer is returned once; the field resets to EMPTY_BUFFER so a second call
        // without new output returns nothing.
        ByteBuffer outputBuffer = this.outputBuffer;
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        // Reports ended once end of stream is queued and all output has been taken.
        return inputEnded && outputBuffer == EMPTY_BUFFER && normalizer.getOutputLength() == 0;
    }

    @Override
    public void flush() {

    }

    @Override
    public void reset() {
        // Releases the native meter as well, so the normalizer needs init again, through an active
        // configure, before it can measure.
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
        normalizer.reset();
    }
}
