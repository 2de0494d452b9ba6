package com.liulishuo.engzo.bell.business.process.segment.prequiz;

import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch of the pre-quiz result, completed through the continuation or returned
 * directly.
 */
public interface PreQuizResultFetcher {
    Object fetchPreQuizResult(Continuation<? super PreQuizResultResponse> continuation);
}
