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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The processor in the player's audio chain: 16-bit PCM is brought toward the target loudness
 * (-18 LUFS); the native loudness meter (libebur128, not in the tree) is replaced by one that
 * measures every block at -28 LUFS with a true peak of 0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = R128AudioProcessorTest.ShadowEbur128.class)
public class R128AudioProcessorTest {

    @Implements(Ebur128.class)
    public static class ShadowEbur128 {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected long[] ebur128_init(int channels, int samplerate) {
            return new long[]{0, 1};
        }

        @Implementation
        protected int ebur128_add_frames(long handle, short[] buffer, int fcnt) {
            return 0;
        }

        @Implementation
        protected double[] ebur128_get_loudness(long handle) {
            return new double[]{0, -28.0};
        }

        @Implementation
        protected double[] ebur128_get_true_peak(long handle, int channel) {
            return new double[]{0, 0.1};
        }

        @Implementation
        protected void ebur128_destroy(long handle) {
        }
    }

    @Test
    public void pcmIsRaisedToTheTargetLoudnessAndHandedOutOnce() throws Exception {
        R128AudioProcessor processor = new R128AudioProcessor();
        processor.setActive(true);
        AudioProcessor.AudioFormat format = new AudioProcessor.AudioFormat(8000, 1, C.ENCODING_PCM_16BIT);
        assertEquals(format, processor.configure(format));

        // one window: 2 s of mono samples at 1000
        ByteBuffer input = ByteBuffer.allocateDirect(16000 * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 16000; i++) {
            input.putShort((short) 1000);
        }
        input.flip();
        processor.queueInput(input);
        assertFalse(input.hasRemaining());
        processor.queueEndOfStream();
        processor.queueInput(ByteBuffer.allocate(0));

        ShortBuffer output = processor.getOutput().asShortBuffer();
        assertEquals(16000, output.remaining());
        // +10 dB: 1000 * 10^(10/20)
        assertEquals(3162, output.get(0));
        assertEquals(3162, output.get(15999));
        assertFalse(processor.getOutput().hasRemaining());
    }

    @Test
    public void onlySixteenBitPcmIsAccepted() {
        R128AudioProcessor processor = new R128AudioProcessor();
        assertThrows(AudioProcessor.UnhandledAudioFormatException.class, () ->
                processor.configure(new AudioProcessor.AudioFormat(8000, 1, C.ENCODING_PCM_FLOAT)));
    }
}
