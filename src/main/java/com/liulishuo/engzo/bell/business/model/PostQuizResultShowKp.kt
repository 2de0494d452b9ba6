/*
 * Holds one knowledge point's post-quiz result, which Gson fills from snake_case keys, and derives
 * display data from it. getActivity decodes the Base64 protobuf string into an Activity, and
 * getRichText passes that Activity to ActivityAudios; the two scores drive both progress checks.
 */
package com.liulishuo.engzo.bell.business.model

import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import java.io.Serializable

/**
 * 后测结果返回的内容
 *
 * @property kpName    小节显示的名称
 * @property scoreBefore  前测分数
 * @property scoreAfter   后测分数
 * @property activityInPb Base64 编码的 pb 数据，该对象展开后是 Activity
 * @property userAudioUrlBefore 用户的前测音频
 * @property userAudioUrlAfter  用户的后测音频
 * @property sampleAudioUrl 范例音频
 * @property grasped 是否掌握
 */
data class PostQuizResultShowKp(
    @SerializedName("kp_name") val kpName: String,
    @SerializedName("score_before") val scoreBefore: Int,
    @SerializedName("score_after") val scoreAfter: Int,
    @SerializedName("activity_in_pb")
    val activityInPb: String? = null,
    @SerializedName("user_audio_url_before")
    val userAudioUrlBefore: String? = null,
    @SerializedName("user_audio_url_after")
    val userAudioUrlAfter: String? = null,
    @SerializedName("sample_audio_url")
    val sampleAudioUrl: String? = null,
    @SerializedName("grasped") val grasped: Boolean?
) : Serializable {
    fun getActivity(): Activity? {
        val pb = activityInPb
        if (pb != null) {
            // Decoded afresh on every call with nothing cached; bad Base64 or bad protobuf bytes
            // throw rather than return null.
            return Activity.ADAPTER.decode(Base64.decode(pb, Base64.NO_WRAP))
        }
        return null
    }

    fun getRichText(): String? {
        return getActivity()?.let {
            ActivityAudios.extractRichText(it)
        }
    }

    /**
     * True only for a strict gain: before 60 and after 70 gives 10 > 0, while equal scores give
     * false.
     */
    fun progressed() = scoreAfter - scoreBefore > 0

    /**
     * Not the negation of progressed(): with both scores at 100 both checks are false, because a
     * pre-test score of 100 is excluded here.
     */
    fun nonProgressed() =
        scoreAfter - scoreBefore <= 0 && scoreBefore != 100
}
