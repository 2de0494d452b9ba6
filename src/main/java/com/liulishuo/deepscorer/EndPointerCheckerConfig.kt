/*
 * Encodes begin and end silence durations, in seconds, as protobuf EndpointOptions bytes; encode
 * builds a fresh message on every call and the class holds no other state.
 */
package com.liulishuo.deepscorer

import com.liulishuo.algorithm.speech.SpeechScorerProto

data class EndPointerCheckerConfig(
        private val beginSilenceInSeconds: Float,
        private val endSilenceInSeconds: Float
) {
    fun encode(): ByteArray =
            SpeechScorerProto.EndpointOptions.newBuilder()
                    .setBeginSilenceInSeconds(beginSilenceInSeconds)
                    .setEndSilenceInSeconds(endSilenceInSeconds)
                    .build()
                    .toByteArray()
}
