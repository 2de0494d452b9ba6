/*
 * Loudness normaliser for interleaved 16-bit PCM built on the Ebur128 meter. Input collects in
 * inputBuffer, first until a full main window, then in hops of windowSize samples. Each time a
 * window completes or flush is called, processWindow measures it and sets a target gain. It then
 * writes gain-scaled samples to outputBuffer, from which drainOutput hands them out. init must run
 * before any input, and it resets the gain and buffer state.
 */
package com.liulishuo.r128normlizer;

import android.util.Log;

import com.liulishuo.lingodarwin.app.AppLog;

import java.nio.ShortBuffer;
import java.util.Arrays;

public class R128Normalizer {

    /**
     * Defaults: target -18, window 2 s, step 1 s, gain ramp 0.05 s, adjustment limits -70 to 0,
     * and no gain cap. Only the target, window length, lower limit and maximum gain have setters.
     */
    public static final class Builder {
        private double upperLimit = 0;
        private double lowerLimit = -70;
        private double gainStepSeconds = 0.05;
        private double targetLoudness = -18;
        private double windowSeconds = 2;
        private double stepSeconds = 1;
        private double maxGain = Double.MAX_VALUE;

        public Builder() {
            upperLimit = 0;
            lowerLimit = -70;
        }

        public Builder setTargetLoudness(double targetLoudness) {
            this.targetLoudness = targetLoudness;
            return this;
        }

        /**
         * Sets the length of the main sliding window.
         *
         * Defaults to 2.0 seconds.
         */
        public Builder setWindowSeconds(double windowSeconds) {
            this.windowSeconds = windowSeconds;
            return this;
        }

        /**
         * Sets the loudness at or below which no adjustment will be made.
         *
         * Defaults to -70 LUFS.
         */
        public Builder setLowerLimit(double lowerLimit) {
            this.lowerLimit = lowerLimit;
            return this;
        }

        /**
         * Caps the gain (an amplitude factor) applied to quiet audio.
         */
        public Builder setMaxGain(double maxGain) {
            this.maxGain = maxGain;
            return this;
        }

        public R128Normalizer build() {
            return new R128Normalizer(this);
        }
    }

    /**
     * Loudness at or above which no gain adjustment is made.  Defaults to 0.0.
     */
    private double upperLimit = 0.0;

    /**
     * Loudness at or below which no gain adjustment is made, e.g. for silences.
     *
     * Defaults to -70.0.
     */
    private double lowerLimit = -70.0;

    /**
     * This controls an attack/decay ramp in audio to a new gain level.
     */
    private double gainStepSeconds = 0.05;

    /**
     * Target loudness level averaged over a program.
     * User-configurable via Builder.
     */
    private double targetLoudness = -18;

    /**
     * Length of the main window, in seconds.
     * User-configurable via Builder.
     */
    private double windowSeconds = 2;

    /**
     * Length of each following window once the main window is full, in seconds.
     */
    private double stepSeconds = 1;

    /**
     * Upper bound on targetGain; Double.MAX_VALUE means no cap.
     */
    private double maxGain = Double.MAX_VALUE;

    /**
     * targetGain is the gain the current window asks for; currentGain is the factor actually
     * applied to the next sample and moves toward targetGain per sample.
     */
    private double targetGain = 1.0;
    private double currentGain = 1.0;

    /**
     * False until the first full main window has been processed, which routes input to fillWindow
     * before then and to fillHopWindow after.
     */
    private boolean windowFull = false;
    private int sampleRate;
    /**
     * inputLength and outputLength count shorts waiting in inputBuffer and in outputBuffer.
     */
    private int inputLength;
    private int outputLength;
    /**
     * Hop length in interleaved shorts, derived from stepSeconds, and not the main window length.
     */
    private int windowSize;
    private short[] inputBuffer;
    private short[] outputBuffer;

    private Ebur128 meter;
    private double gainRiseFactor;
    private double gainFallFactor;

    public R128Normalizer(Builder builder) {
        targetLoudness = builder.targetLoudness;
        windowSeconds = builder.windowSeconds;
        gainStepSeconds = builder.gainStepSeconds;
        stepSeconds = builder.stepSeconds;
        upperLimit = builder.upperLimit;
        lowerLimit = builder.lowerLimit;
        maxGain = builder.maxGain;

        // The meter is created here but only gets a native handle in init.
        meter = new Ebur128();
    }

    public R128Normalizer() {
        this(new Builder());
    }

    public void init(int channelCount, int sampleRate) {
        this.sampleRate = sampleRate;
        meter.init(channelCount, sampleRate);
        // Sizes are interleaved sample counts (frames times channels), e.g. 2 s at 44100 Hz mono
        // is 88200 shorts.
        inputBuffer = new short[(int) (windowSeconds * sampleRate) * channelCount];
        outputBuffer = new short[(int) (windowSeconds * sampleRate) * channelCount];
        // For example, 1 s at 44100 Hz stereo gives 88200 shorts per hop.
        windowSize = (int) (stepSeconds * sampleRate) * channelCount;
        // Per-sample factors that move the gain by 1 dB (10^±0.05) over gainStepSeconds. At 44100
        // Hz mono that is 2205 samples, each multiplying by about 1.0000522.
        gainRiseFactor = Math.pow(Math.pow(10.0, 0.05), 1.0 / (gainStepSeconds * sampleRate * channelCount));
        gainFallFactor = Math.pow(Math.pow(10.0, -0.05), 1.0 / (gainStepSeconds * sampleRate * channelCount));

        windowFull = false;
        targetGain = 1.0;
        currentGain = 1.0;
        inputLength = 0;
        outputLength = 0;
    }

    public void processInput(ShortBuffer input) {
        if (!windowFull) {
            fillWindow(input);
        } else {
            fillHopWindow(input);
        }
    }

    /**
     * Copies as many pending samples as the target can take and shifts the rest to the front. For
     * example, with 5000 pending and 4096 room, 904 shorts remain at index 0.
     */
    public void drainOutput(ShortBuffer output) {
        int drainSize = Math.min(output.remaining(), outputLength);
        output.put(this.outputBuffer, 0, drainSize);
        outputLength -= drainSize;
        System.arraycopy(outputBuffer, drainSize, outputBuffer, 0, outputLength);
    }

    /**
     * Processes whatever partial input is waiting, even if the main window never filled.
     */
    public void flush() {
        processWindow();
    }

    /**
     * Only destroys the native meter; buffers and counters remain until the next init.
     */
    public void reset() {
        meter.release();
    }

    public int getOutputLength() {
        return outputLength;
    }

    private void fillWindow(ShortBuffer input) {
        // The variable counts shorts, not bytes. The call that fills the window only copies. The
        // next call, seeing the buffer full, marks the window full and processes it without
        // consuming any input.
        int windowSizeBytes = inputBuffer.length;
        if (inputLength < windowSizeBytes) {
            int copySize = Math.min(windowSizeBytes - inputLength, input.remaining());
            input.get(inputBuffer, inputLength, copySize);
            inputLength += copySize;
        } else {
            windowFull = true;
            processWindow();
        }
    }

    private void fillHopWindow(ShortBuffer input) {
        // Takes exactly what completes the hop and processes it at once. Input beyond that stays
        // in the caller's buffer for the next call.
        if (input.remaining() + inputLength >= windowSize) {
            input.get(inputBuffer, inputLength, windowSize - inputLength);
            inputLength += (windowSize - inputLength);
            processWindow();
        } else {
            int remaining = input.remaining();
            input.get(inputBuffer, inputLength, remaining);
            inputLength += remaining;
        }
    }

    private void processWindow() {
        // fillWindow sets windowFull before processing, so the ramp applies to every full window.
        // The jump straight to the target happens only when flush processes input before the main
        // window ever filled.
        boolean rampGain = windowFull;
        boolean usePcm = false;
        // Frames go to the same meter handle every time and it is never cleared here, so each
        // reading reflects everything added since init.
        meter.addFrames(inputBuffer, inputLength);
        double loudness = 0;
        try {
            loudness = meter.getLoudness();
            targetGain = Math.min(gainFor(loudness), maxGain);
            // Caps the gain so that gain times the reported peak is at most 1. For example,
            // loudness -24 against target -18 asks for 10^(6/20) ≈ 1.995, but a peak of 0.8 limits
            // it to 1.25. Lowering currentGain at once keeps the ramp from starting above that
            // cap.
            double peakGain = 1.0 / meter.getTruePeak();
            targetGain = Math.min(targetGain, peakGain);
            if (!rampGain) {
                currentGain = targetGain;
            } else {
                currentGain = Math.min(currentGain, peakGain);
            }
        } catch (Exception e) {
            // Any measuring error, including an uninitialised meter, makes the window pass through
            // unchanged at its original level.
            usePcm = true;
            AppLog.error("R128Normalizer", String.format("processInputBuffer message = %s\n stack = %s", e.getMessage(), Log.getStackTraceString(e)));
        }

        outputBuffer = ensureCapacity(outputBuffer, outputLength, inputLength);
        if (!usePcm) {
            for (int i = 0; i < inputLength; i++) {
                outputBuffer[outputLength + i] = (short) (inputBuffer[i] * currentGain);
                if (rampGain) {
                    updateGainRamp();
                }
            }
        } else {
            System.arraycopy(inputBuffer, 0, outputBuffer, outputLength, inputLength);
        }

        outputLength += inputLength;
        inputLength = 0;
    }

    private short[] ensureCapacity(short[] buffer, int size, int requestSize) {
        int capacity = buffer.length;
        if (size + requestSize <= capacity) {
            return buffer;
        }
        // Grows to 1.5 times the old capacity plus the request. For example, capacity 88200 with
        // 80000 pending and 88200 incoming becomes 220500.
        return Arrays.copyOf(buffer, 3 * capacity / 2 + requestSize);
    }

    private double gainFor(double loudness) {
        // Converts the dB gap to an amplitude factor. Both limits are exclusive, so a loudness of
        // exactly -70 or 0 gets a gain of 1.0.
        if ((loudness < upperLimit) && (loudness > lowerLimit)) {
            return Math.pow(10.0, (targetLoudness - loudness) / 20.0);
        } else {
            return 1.0;
        }
    }

    private void updateGainRamp() {
        // Steps by one per-sample factor and clamps at the target, so the gain never overshoots
        // and then settles.
        if (currentGain < targetGain) {
            currentGain *= gainRiseFactor;
            if (currentGain > targetGain) {
                currentGain = targetGain;
            }
        } else if (currentGain > targetGain) {
            currentGain *= gainFallFactor;
            if (currentGain < targetGain) {
                currentGain = targetGain;
            }
        }
    }
}
