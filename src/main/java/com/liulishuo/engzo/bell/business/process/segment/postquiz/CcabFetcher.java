package com.liulishuo.engzo.bell.business.process.segment.postquiz;

import com.liulishuo.lingodarwin.center.model.CCABResponseModel;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch: the result arrives through the continuation, or the returned Object is the
 * result itself.
 */
public interface CcabFetcher {
    Object fetchCcabResult(Continuation<? super CCABResponseModel> continuation);
}
