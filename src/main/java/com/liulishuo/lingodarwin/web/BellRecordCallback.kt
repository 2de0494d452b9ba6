/*
 * Relays one recording-and-scoring session to page JavaScript, with the recording phase and the
 * scoring phase each reporting to its own callback name. An error goes out as a CallbackError and
 * a success as a payload. A recording success hands back the temp audio path given at
 * construction, and a scoring success parses the processor's response string as JSON. Any report
 * is dropped when the handler has no jsCallback at that moment.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.lingodarwin.center.recorder.processor.BellScorerProcessor
import com.liulishuo.lingodarwin.scorer.listener.EmptyScorerRecorderListener
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.web.model.BellAudioTmpPath
import com.liulishuo.lingodarwin.web.model.CallbackError
import com.liulishuo.lingodarwin.web.model.CallbackErrorCode
import com.liulishuo.lingodarwin.web.model.SesameBellModel
import org.json.JSONObject

class BellRecordCallback internal constructor(
    private val processor: BellScorerProcessor,
    private val handler: DarwinJSHandler,
    private val model: SesameBellModel,
    private val extra: String,
    private val recordCallbackName: String,
    private val tmpPath: String,
    private val rateCallbackName: String
) : EmptyScorerRecorderListener() {

    /**
     * A non-null throwable wins over a result; when both are null nothing is sent.
     */
    override fun onRecordStop(th: Throwable?, recordResult: RecordResult?) {
        if (th != null) {
            val jsCallback = handler.jsCallback
            if (jsCallback != null) {
                jsCallback.invokeCallback(recordCallbackName, CallbackError(CallbackErrorCode.START_RECORD_RATE_RECORD, th))
            }
        } else if (recordResult != null) {
            val jsCallback2 = handler.jsCallback
            if (jsCallback2 != null) {
                jsCallback2.invokeCallback(recordCallbackName, null, BellAudioTmpPath(tmpPath))
            }
        }
    }

    override fun onProcessStop(th: Throwable?) {
        if (th != null) {
            val jsCallback = handler.jsCallback
            if (jsCallback != null) {
                jsCallback.invokeCallback(rateCallbackName, CallbackError(CallbackErrorCode.START_RECORD_RATE_RATE, th))
                return
            }
            return
        }
        // This is read only after scoring stopped without an error. The JSONObject constructor
        // below throws on text that is not a JSON object, and that failure goes to the rate
        // callback with the same code as a scoring error.
        val scoreResult = processor.response
        try {
            val jsCallback2 = handler.jsCallback
            if (jsCallback2 != null) {
                jsCallback2.invokeCallback(rateCallbackName, null, JSONObject(scoreResult))
            }
        } catch (e: Throwable) {
            val jsCallback3 = handler.jsCallback
            if (jsCallback3 != null) {
                jsCallback3.invokeCallback(rateCallbackName, CallbackError(CallbackErrorCode.START_RECORD_RATE_RATE, e))
            }
        }
    }
}
