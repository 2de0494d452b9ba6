/*
 * Handles the string emitted by the audio-collection chain: logs it in debug builds and, for
 * phoneme-practice activities, enqueues an image upload tied to the request id and that path.
 */
package com.liulishuo.engzo.bell.business.audiosync

import com.liulishuo.engzo.bell.business.ai.detect.PhonemePracticeImageUploadWorker
import com.liulishuo.engzo.bell.business.logging.CollectUserAudioTag
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.lingodarwin.center.app.AppConfig
import io.reactivex.functions.Consumer

internal class AudioUploadSuccessConsumer(private val meta: RecordMeta,
                                          private val requestId: String) : Consumer<String> {
    override fun accept(s3Path: String) {
        if (AppConfig.isDebug()) {
            CollectUserAudioTag.d("collect audio to aws successful, s3 path: $s3Path")
        }

        // Other activity types get only the debug log.
        if (meta.activityType == ActivityType.Enum.PHONEME_PRACTICE) {
            PhonemePracticeImageUploadWorker.enqueueUpload(requestId, s3Path)
        }
    }
}
