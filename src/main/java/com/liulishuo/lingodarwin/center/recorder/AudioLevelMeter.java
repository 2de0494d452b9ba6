package com.liulishuo.lingodarwin.center.recorder;

import com.liulishuo.engzo.lingorecorder.volume.VolumeCalculator;

/**
 * The recorders' loudness meter: the level of each piece of 16-bit little-endian PCM in dB
 * (20·log10 of its root mean square), 0 for silence, handed to the recorder's volume listeners.
 */
public class AudioLevelMeter implements VolumeCalculator {

    @Override
    public double onAudioChunk(byte[] bytes, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }
}
