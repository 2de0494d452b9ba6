// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): turns a
// piece of PCM (16-bit little-endian) into a loudness for OnVolumeListener.
package com.liulishuo.engzo.lingorecorder.volume;

public interface VolumeCalculator {
    double onAudioChunk(byte[] bytes, int length);
}
