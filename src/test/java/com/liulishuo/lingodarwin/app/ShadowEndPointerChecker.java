package com.liulishuo.lingodarwin.app;

import com.liulishuo.algorithm.speech.SpeechScorerProto;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the scorers' native end-point checker (libdelite and liblingoscorer, which the
 * apk carries and the tree does not): a voice activity check on the 16 kHz 16-bit PCM it is fed. A
 * chunk whose mean square is above a threshold is speech; the end point is reached once the end
 * silence has passed after speech, or the begin silence with no speech (the config's, else 4 s and
 * 2.8 s, as bell's scorer sets them). Its status is 1 from then on: the app's processors read it
 * (EndPointDetector.isSpeechActive) as the sign to end the recording (needExit, isRecorderDone).
 */
@Implements(className = "com.liulishuo.lingoscorer.EndPointerChecker")
public class ShadowEndPointerChecker {
    private static final int SAMPLE_RATE = 16000;
    private static final long SPEECH_MEAN_SQUARE = 500 * 500;

    private double beginSilence = 4;
    private double endSilence = 2.8;
    private long samples;
    private long lastSpeech;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long[] start() {
        samples = 0;
        lastSpeech = -1;
        return new long[]{0, 1};
    }

    @Implementation
    protected long[] startWithConfig(byte[] configBytes) {
        try {
            SpeechScorerProto.EndpointOptions options = SpeechScorerProto.EndpointOptions.parseFrom(configBytes);
            beginSilence = options.getBeginSilenceSec();
            endSilence = options.getEndSilenceSec();
        } catch (InvalidProtocolBufferException e) {
            return new long[]{-1, 0};
        }
        return start();
    }

    @Implementation
    protected int process(long ref, byte[] data, int dataSize) {
        int count = dataSize / 2;
        long sum = 0;
        for (int i = 0; i < count; i++) {
            int sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (long) sample * sample;
        }
        samples += count;
        if (count > 0 && sum / count > SPEECH_MEAN_SQUARE) lastSpeech = samples;
        return 0;
    }

    @Implementation
    protected int end(long ref) {
        double silence = (samples - Math.max(lastSpeech, 0)) / (double) SAMPLE_RATE;
        return silence >= (lastSpeech < 0 ? beginSilence : endSilence) ? 0 : 1;
    }

    @Implementation
    protected void release(long ref) {
    }

    @Implementation
    protected int getStatus(long ref) {
        return end(ref) == 0 ? 1 : 0;
    }
}
