/*
 * Handles the upload result for the speaking result screen. On success it swaps the loading view
 * for content, renders the response when there is one, and deletes the uploaded performance
 * record. On error it shows the error state with a retry that reruns the whole load for the same
 * key and performance id.
 */
package com.liulishuo.lingodarwin.session.speaking

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.speaking.api.ReportSpeakTrainingSessionResponse
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout

class UploadSubscriber(private val activity: SpeakingExerciseResultActivity,private val performanceId: Long,private val key: String):BaseSubscriber<Any?>(){
    override fun onNext(obj: Any?) {
        // The nullable cast lets a null response through to handleResponse, which then only shows
        // content and deletes the record.
        handleResponse(obj as ReportSpeakTrainingSessionResponse?)
    }

    fun handleResponse(response: ReportSpeakTrainingSessionResponse?) {
        super.onNext(response)
        SessionLogger.logDebug("SpeakingExerciseResultActivity", "uploadPerformance success")
        activity.findViewById<LoadingLayout>(R.id.loading).showContent()
        if (response is ReportSpeakTrainingSessionResponse){
            SpeakingExerciseResultActivity.bindResult(activity, response)
        }
        PerformanceIdConverter.deletePerformance(performanceId).retryByTrigger()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val loadingLayout = activity.findViewById<LoadingLayout>(R.id.loading)
        loadingLayout.setRetryCallback {
            SpeakingExerciseResultActivity.loadPerformanceFor(activity,key,performanceId)
        }
        loadingLayout.showError()
    }
}
