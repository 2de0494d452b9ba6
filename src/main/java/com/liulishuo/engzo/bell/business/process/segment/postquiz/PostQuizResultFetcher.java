package com.liulishuo.engzo.bell.business.process.segment.postquiz;

import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch of the post-quiz result, completed through the continuation or returned
 * directly.
 */
public interface PostQuizResultFetcher {
    Object fetchPostQuizResult(Continuation<? super PostQuizResultResponse> continuation);
}
