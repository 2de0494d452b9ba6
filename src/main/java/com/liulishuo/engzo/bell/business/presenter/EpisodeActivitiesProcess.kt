/*
 * Requests a lesson's episode activities from the Bell service, decodes the Base64 protobuf
 * payload and hands the result to the presenter on the main thread. For a starting lesson that is
 * comprehensive or in category 6, the flow also waits for the pre-quiz result call before passing
 * on the same decoded response. Each subscription is added to the inherited disposables. A failure
 * shows an error whose retry calls requestEpisodeActivities again with the same request.
 */
package com.liulishuo.engzo.bell.business.presenter

import android.util.Base64
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.model.BellCommonResponse
import com.liulishuo.engzo.bell.business.model.EpisodeRequest
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver

/**
 * episode request process
 */
class EpisodeActivitiesProcess(private val presenter: LessonSegmentPresenter, private val lessonType: LessonType.Enum, private val lessonCategory: Int) : InterruptibleProcess() {
    override val id = "BellServiceProcess"

    private class EpisodeResponseDecoder : Function<BellCommonResponse, EpisodicActivitiesResponse> {
        override fun apply(response: BellCommonResponse): EpisodicActivitiesResponse {
            return decodeEpisodicResponse(response)
        }

        private fun decodeEpisodicResponse(response: BellCommonResponse): EpisodicActivitiesResponse {
            // responsePb is Base64-decoded with DEFAULT flags and then parsed by the protobuf
            // ADAPTER. A malformed payload throws inside map and reaches EpisodeObserver.onError.
            return EpisodicActivitiesResponse.ADAPTER.decode(Base64.decode(response.responsePb, Base64.DEFAULT))
        }

        companion object {
            /**
             * The decoder holds no state, so one instance is reused for every request.
             */
            val DECODER = EpisodeResponseDecoder()
        }
    }

    private class EpisodeFetchFunction(private val request: EpisodeRequest) : Function<EpisodicActivitiesResponse, SingleSource<EpisodicActivitiesResponse>> {
        override fun apply(episodicActivitiesResponse: EpisodicActivitiesResponse): SingleSource<EpisodicActivitiesResponse> {
            return fetchActivitiesAfterQuiz(episodicActivitiesResponse)
        }

        /**
         * The pre-quiz value is thrown away and map re-emits the decoded activities, so this step
         * only adds a wait. If the call fails, the whole request fails.
         */
        private fun fetchActivitiesAfterQuiz(resp: EpisodicActivitiesResponse): Single<EpisodicActivitiesResponse> {
            return DWApi.get().getBellService()
                    .getPreQuizResult(request.lessonId)
                    .map { resp }
        }
    }

    fun requestEpisodeActivities(request: EpisodeRequest) {
        BellSegmentTag.info("request episode activities with lesson id: ${request.lessonId}, paused: $paused")

        var obs = fetchEpisodeResponse(request)
                .map(EpisodeResponseDecoder.DECODER) // decode response

        if (request.startLesson && // start this lesson
                (lessonType === LessonType.Enum.COMPREHENSIVE || lessonCategory == 6)) {
            // request the pre-quiz result, then pass the same activities on
            obs = obs.flatMap(EpisodeFetchFunction(request))
        }

        // The request runs on scheduler, and the last observeOn moves delivery to the main thread,
        // where EpisodeObserver runs.
        disposables.add(obs.subscribeOn(scheduler)
                // switch to working thread
                .observeOn(scheduler)
                // switch to the UI consumer
                .observeOn(SchedulerProvider.main())
                // subscribe API call
                .subscribeWith(EpisodeObserver(request)));
    }

    private fun fetchEpisodeResponse(request: EpisodeRequest): Single<BellCommonResponse> {
        return DWApi.get().getBellService()
                .getEpisodeActivities(request)
    }

    private inner class EpisodeObserver(private val request: EpisodeRequest) : DisposableSingleObserver<EpisodicActivitiesResponse>() {
        /**
         * onStart fires on subscription, before any result. Loading is hidden here, and both
         * onSuccess and onError call showLoading again.
         */
        override fun onStart() {
            super.onStart()
            presenter.view.hideLoading()
        }

        override fun onSuccess(resp: EpisodicActivitiesResponse) {
            handleResponse(resp)
        }

        override fun onError(error: Throwable) {
            BellSegmentTag.logThrowable(error, "requestEpisodeActivities")
            presenter.view.showLoading()
            // Retry rebuilds the whole chain from the same request, including the pre-quiz step
            // when it applies.
            presenter.view.showError(error) { requestEpisodeActivities(request) }
        }

        private fun handleResponse(resp: EpisodicActivitiesResponse) {
            presenter.view.showLoading()
            presenter.dispatchEpisodeResponse(resp)
        }
    }
}
