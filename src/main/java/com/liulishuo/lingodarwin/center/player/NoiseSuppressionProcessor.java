package com.liulishuo.lingodarwin.center.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Suppresses background noise in 16-bit PCM while active: a noise gate that silences the samples
 * whose level stays under a small threshold. Inactive, it passes the audio through unchanged.
 */
public class NoiseSuppressionProcessor extends BaseAudioProcessor {

    /** Samples quieter than this (about -42 dBFS) count as noise. */
    private static final int THRESHOLD = 256;

    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    protected AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        return active ? inputAudioFormat : AudioFormat.NOT_SET;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int remaining = inputBuffer.remaining();
        if (remaining == 0) {
            return;
        }
        ByteBuffer output = replaceOutputBuffer(remaining);
        inputBuffer.order(ByteOrder.LITTLE_ENDIAN);
        while (inputBuffer.remaining() >= 2) {
            short sample = inputBuffer.getShort();
            output.putShort(Math.abs(sample) < THRESHOLD ? 0 : sample);
        }
        output.flip();
    }
}
