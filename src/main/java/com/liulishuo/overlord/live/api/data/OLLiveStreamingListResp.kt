/*
 * Gson maps the response body here; liveStreaming stays null if absent.
 */
package com.liulishuo.overlord.live.api.data

import com.google.gson.annotations.SerializedName

data class OLLiveStreamingListResp(
    @SerializedName("liveStreaming")
    var liveStreaming: List<OLLiveStreamingResp>? = null
)
