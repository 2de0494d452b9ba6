package com.liulishuo.lingodarwin.center.recorder.scorer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Audio format.
 *
 * @property audioChannel Audio channel
 * @property audioSampleRate Audio sample rate
 * @property type Type
 */
data class AudioFormat(
    @SerializedName("audio_channel")
    val audioChannel: Int = 1,
    @SerializedName("audio_sample_rate")
    val audioSampleRate: Int = 16000,
    @SerializedName("type")
    val type: Int = 1,
) : Serializable
