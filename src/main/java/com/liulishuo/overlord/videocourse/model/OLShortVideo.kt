/*
 * Wraps a single video identifier as a DWRetrofitable data model.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class OLShortVideo(
        val videoId: String
) : DWRetrofitable
