/*
 * Gson-mapped activity record whose activity property decodes activityInPb from Base64 without
 * line wraps into a protobuf Activity on every read, or gives null when activityInPb is null.
 */
package com.liulishuo.engzo.bell.business.model

import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import java.io.Serializable

data class ActivityInfo(
        @SerializedName("activity_in_pb")
        val activityInPb: String?,
        @SerializedName("audios")
        val audios: List<ActivityAudio>
) : Serializable {
    val activity: Activity?
        get() = activityInPb?.let { Activity.ADAPTER.decode(Base64.decode(it, Base64.NO_WRAP)) }
}
