/*
 * Scores recordings through a web service. The meta object is serialized to JSON with Gson and
 * handed to an OnlineScorerProcessor with the URL, and that processor is registered on the
 * recorder when the object is built.
 */
package com.liulishuo.lingodarwin.scorer.recorder

import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.scorer.SimpleRecorder
import com.liulishuo.lingodarwin.scorer.processor.OnlineScorerProcessor

/**
 * Scorer online via web service.
 */
class OnlineScorer(url: String, meta: Any, requester: AudioRecorder) : SimpleRecorder(requester) {

    val processor = OnlineScorerProcessor(url, GsonHelper.toJson(meta), null)

    init {
        recorder.put("id_web_processor", processor)
    }

    companion object
}
