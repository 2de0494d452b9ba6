// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): the
// loudness of the audio while recording.
package com.liulishuo.engzo.lingorecorder.volume;

public interface OnVolumeListener {
    void onVolume(double volume);
}
