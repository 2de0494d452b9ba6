package com.liulishuo.engzo.bell.business.process.segment.postquiz;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch of a string map of extras, delivered through the continuation or returned
 * directly.
 */
public interface PostQuizExtrasFetcher {
    Object fetchExtras(Continuation<? super HashMap<String, String>> continuation);
}
