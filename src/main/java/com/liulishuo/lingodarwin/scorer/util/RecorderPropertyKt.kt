package com.liulishuo.lingodarwin.scorer.util

import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty

fun RecorderProperty.toDWRecorderProperty(): DWRecorderProperty {
    // Copies sampleRate, channels and bitsPerSample, in that order.
    return DWRecorderProperty(sampleRate, channels, bitsPerSample)
}
