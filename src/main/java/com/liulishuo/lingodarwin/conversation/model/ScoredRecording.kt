package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult

/**
 * Holds one recording's score response, its optional audio path and transcript, and its length in
 * milliseconds.
 */
class ScoredRecording(val scoreResult: ConversationScorerResponseModel,
                      val audioPath: String?,
                      val transcript: String?,
                      val durationInMills: Long)
    : BaseProcessResult() {
    /** Whether the audio has been uploaded; a new recording starts as not uploaded. */
    var isUploaded: Boolean = false
}
