/*
 * Turns any error in the collection chain into the fixed value "error" after logging it, so the
 * subscriber receives a value instead of an error.
 */
package com.liulishuo.engzo.bell.business.audiosync

import com.liulishuo.engzo.bell.business.logging.CollectUserAudioTag
import io.reactivex.functions.Function

internal object AwsUploadErrorMapper : Function<Throwable, String> {
    override fun apply(t: Throwable): String = mapError(t)

    private fun mapError(throwable: Throwable): String {
        CollectUserAudioTag.logThrowable(throwable, "connect user audio to aws error")
        return "error"
    }
}
