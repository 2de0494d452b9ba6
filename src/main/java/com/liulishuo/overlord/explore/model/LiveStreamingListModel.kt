/*
 * Wraps a list of LiveStreamingModel entries as one ResourceModel.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LiveStreamingListModel(
    val liveStreaming: List<LiveStreamingModel>
) : ResourceModel(), DWRetrofitable
