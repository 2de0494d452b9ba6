/*
 * Keeps a seen flag per live-streaming response in shared app preferences; markSeen sets it to
 * true and isSeen reads it back.
 */
package com.liulishuo.overlord.live.api.util

import com.liulishuo.lingodarwin.center.storage.AppPreferences
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp

// Remembers streams by the hash code of their response.
object LiveStreamingStore {
    fun markSeen(liveStreamingResp: OLLiveStreamingResp) {
        AppPreferences.shared.putBoolean(liveStreamingResp.hashCode().toString(), true)
    }

    /**
     * Gives false for any response whose key was never written.
     */
    fun isSeen(liveStreamingResp: OLLiveStreamingResp) =
        AppPreferences.shared.getBoolean(liveStreamingResp.hashCode().toString(), false)
}
