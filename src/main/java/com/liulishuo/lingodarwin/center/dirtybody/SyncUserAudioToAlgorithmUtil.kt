/*
 * Sends a sentence's knowledge-point scores to a POST endpoint and does not wait for the result.
 * uploadUserAudio wraps the scores in one Observation inside an UploadRequest. It gets a
 * KpEventApi from DWApi and subscribes to the returned Single. A successful response is only
 * logged, and failures go to ErrorObserver.
 */
package com.liulishuo.lingodarwin.center.dirtybody

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.model.course.KPNodeScore
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import io.reactivex.Single
import java.io.Serializable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 上传句子的知识点得分到算法接口
 */
object SyncUserAudioToAlgorithmUtil {
    @JvmStatic
    fun uploadUserAudio(product: Int, sentenceId: String, sentenceInfo: SentenceInfoModel) {
        val kpEventApi = DWApi.getService(KpEventApi::class.java)
        // The dimension is fixed at 3 on every upload, and the score list is passed on as given by
        // sentenceInfo.
        val observation = Observation(3, sentenceId, sentenceInfo.kpNodeScoreList)
        // The request always carries a single observation, even though the field is a list.
        val requestBody = UploadRequest(listOf(observation), product)
        val subscription = kpEventApi.postKpEvent(requestBody)
                .observeOn(SchedulerProvider.scheduler())
                .subscribeWith(object : ErrorObserver<ResponseBody>() {
                    override fun onSuccess(t: ResponseBody) {
                        // ResponseBody.string() reads and consumes the body, so it can be read
                        // only once here; this runs on the scheduler from SchedulerProvider.
                        AppLogger.log("syncUserAudioToAlgorithm", "upload success ${t.string()}")
                    }
                })
    }

    data class UploadRequest(val observation: List<Observation>, val product: Int) :
            Serializable

    data class Observation(
            val dimension: Int,
            val sentenceId: String,
            val kpScore: List<KPNodeScore>
    ) : Serializable

    interface KpEventApi {

        @POST("/api/v1/ncc/kp_event")
        fun postKpEvent(
                @Body request: UploadRequest
        ): Single<ResponseBody>
    }
}
