// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): brings
// recorded samples into the 16 kHz mono the scorer takes.
package com.liulishuo.engzo.lingorecorder.preprocess;

import com.liulishuo.engzo.lingorecorder.converter.PcmConverter;

public class AudioPreprocessor {
    private final PcmConverter converter;

    public AudioPreprocessor(int channels, int sampleRate) {
        this.converter = new PcmConverter(channels, sampleRate);
    }

    public short[] process(short[] samples) {
        return converter.convert(samples);
    }
}
