package com.liulishuo.lingodarwin.scorer.util

import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty

fun RecorderProperty.toDWRecorderProperty(): DWRecorderProperty {
    // Copies sampleRate, sampleRateInHz and channelCount, in that order.
    return DWRecorderProperty(sampleRate, sampleRateInHz, channelCount)
}
