package com.liulishuo.engzo.bell.business.process.segment.postquiz;

import com.liulishuo.engzo.bell.business.model.UserLevelConfig;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch of the user level config, completed through the continuation or returned
 * directly.
 */
public interface UserLevelFetcher {
    Object fetchUserLevelConfig(Continuation<? super UserLevelConfig> continuation);
}
