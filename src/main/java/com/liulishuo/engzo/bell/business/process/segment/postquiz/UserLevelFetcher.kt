/*
 * A suspending source of the user level config; DefaultUserLevelFetcher asks the bell service.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.model.UserLevelConfig

interface UserLevelFetcher {
    suspend fun fetchUserLevelConfig(): UserLevelConfig
}
