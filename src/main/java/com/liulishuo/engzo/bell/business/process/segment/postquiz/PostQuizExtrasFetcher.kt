/*
 * A suspending source of a string map; DefaultPostQuizExtrasFetcher fetches the entrance redirect.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz


interface PostQuizExtrasFetcher {
    suspend fun fetchExtras(): HashMap<String, String>
}
