/*
 * Runs R128AudioProcessor the way an ExoPlayer audio chain does: setActive, configure, queueInput,
 * queueEndOfStream, then getOutput. It checks that a 16-bit PCM window is scaled by one gain and
 * handed out in a single buffer. It also checks that a stereo window counts frames rather than
 * samples, and that other encodings are refused.
 */
package com.liulishuo.r128normlizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The processor in the player's audio chain: 16-bit PCM is brought toward the target loudness
 * (-18 LUFS), as the loudness meter measures it (the host's ShadowEbur128, in robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class R128AudioProcessorTest {

    @Test
    public void pcmIsRaisedToTheTargetLoudnessAndHandedOutOnce() throws Exception {
        R128AudioProcessor processor = new R128AudioProcessor();
        processor.setActive(true);
        AudioProcessor.AudioFormat format = new AudioProcessor.AudioFormat(8000, 1, C.ENCODING_PCM_16BIT);
        // configure returns the input format unchanged, so the chain after it sees the same sample
        // rate, channel count and encoding.
        assertEquals(format, processor.configure(format));

        // one window: 2 s of mono samples at 1000
        ByteBuffer input = ByteBuffer.allocateDirect(16000 * 2).order(ByteOrder.nativeOrder());
        // 8000 Hz times 2 s gives 16000 samples, which is 32000 bytes at 2 bytes per sample,
        // written in native byte order.
        for (int i = 0; i < 16000; i++) {
            input.putShort((short) 1000);
        }
        input.flip();
        processor.queueInput(input);
        // queueInput took the whole window and left the input buffer empty.
        assertFalse(input.hasRemaining());
        processor.queueEndOfStream();
        // An empty buffer is queued after end of stream, before any output is read.
        processor.queueInput(ByteBuffer.allocate(0));

        ShortBuffer output = processor.getOutput().asShortBuffer();
        assertEquals(16000, output.remaining());
        // measured at -31 LUFS, so +13 dB: 1000 * 10^(13/20)
        assertEquals(4466, output.get(0));
        // Both ends hold the same sample, so one gain covers the whole window: 1000 × 4.4668 =
        // 4466.8, which the expected value shows truncated to 4466.
        assertEquals(4466, output.get(15999));
        // A second getOutput returns an empty buffer, so the window is handed out only once.
        assertFalse(processor.getOutput().hasRemaining());
    }

    @Test
    public void aStereoWindowHoldsTwoSecondsOfFrames() throws Exception {
        R128AudioProcessor processor = new R128AudioProcessor();
        processor.setActive(true);
        processor.configure(new AudioProcessor.AudioFormat(8000, 2, C.ENCODING_PCM_16BIT));

        // 2 s of stereo frames: 32000 interleaved samples, all taken into the first window
        ByteBuffer input = ByteBuffer.allocateDirect(32000 * 2).order(ByteOrder.nativeOrder());
        // 2 s at 8000 Hz is 16000 frames. Two channels make that 32000 interleaved samples, or
        // 64000 bytes.
        for (int i = 0; i < 32000; i++) {
            input.putShort((short) 1000);
        }
        input.flip();
        processor.queueInput(input);
        assertFalse(input.hasRemaining());
        processor.queueEndOfStream();
        processor.queueInput(ByteBuffer.allocate(0));
        // All 32000 samples come back, so the window length is measured in frames.
        assertEquals(32000, processor.getOutput().asShortBuffer().remaining());
    }

    @Test
    public void onlySixteenBitPcmIsAccepted() {
        R128AudioProcessor processor = new R128AudioProcessor();
        // configure refuses float PCM before setActive or any input.
        assertThrows(AudioProcessor.UnhandledAudioFormatException.class, () ->
                processor.configure(new AudioProcessor.AudioFormat(8000, 1, C.ENCODING_PCM_FLOAT)));
    }
}
