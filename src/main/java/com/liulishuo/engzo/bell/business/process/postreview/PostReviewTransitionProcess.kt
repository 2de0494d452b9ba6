/*
 * Post-review transition step built on BaseTransitionProcess, which does the fetching through
 * valueFetcher. By default that fetcher wraps PostReviewResultService and receives the same
 * AudioDownloader held in audioHelper. Because of that shared instance, onFinish can cancel audio
 * work the fetcher started.
 */
package com.liulishuo.engzo.bell.business.process.postreview

import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.PostReviewResultTag
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.process.BaseTransitionProcess
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import com.liulishuo.engzo.bell.business.process.segment.postquiz.AudioDownloader
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizResultValueFetcher

class PostReviewTransitionProcess constructor(view: PostReviewSegment,
                                              lessonId: String,
                                              lessonSource: Int,
                                              private val audioHelper: AudioDownloader = AudioDownloader(),
                                              valueFetcher: SuspendableFetcher<PostQuizResultResponse> = PostQuizResultValueFetcher(
                                                      PostReviewResultService(lessonId, lessonSource), audioHelper = audioHelper
                                              )) : BaseTransitionProcess<PostQuizResultResponse>(view, valueFetcher) {
    /**
     * Keeps the view typed as PostReviewSegment, the type needed to call setCallback.
     */
    private val segment: PostReviewSegment = view

    override val id: String
        get() = "PostReviewTransitionProcess"

    override val logger: BaseLogger
        get() = PostReviewResultTag.instance

    /**
     * Registers this process as the segment's callback when the process starts.
     */
    override fun onProcessStart() {
        segment.setCallback(this)
    }

    override fun onFinish() {
        // Cancels the audio downloader before the base class finishes.
        audioHelper.cancel()
        super.onFinish()
    }
}
