/*
 * Helpers on RecordResult2: the audio URL is empty when there is no upload key, and valid()
 * accepts scores of 40 and above, so 39 fails and 40 passes.
 */
package com.liulishuo.engzo.bell.business.recorder

fun RecordResult2.buildQiniuAudioUrl(): String {
    return if (qiniuAudioKey.isEmpty()) "" else "http://audio-cdn.example/${qiniuAudioKey}"
}

/**
 * Without this name, the extension and this function would compile to the same JVM signature and
 * clash.
 */
@JvmName("qiniuAudioUrlOf")
fun buildQiniuAudioUrl(result: RecordResult2): String = result.buildQiniuAudioUrl()

fun RecordResult2.valid() = generalScore >= 40
