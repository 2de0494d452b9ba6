/*
 * Holds one lesson activity's intro, question text, audio URLs and choices, and either moves it
 * through Android Parcels or builds it from a proto Activity. fromActivity reads the activity's
 * content block and turns audio ids into URLs through the given asset map. It rejects a missing
 * intro text, missing choices, or a choice count outside one to four. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.toUrl
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId

data class McqXData(
    private val activityId: String,
    val audioUrl: String?,
    val introText: String,
    val text: String,
    val options: List<McqXChoice>,
    val trAudioUrl: String?
) : BaseLessonData(activityId), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(audioUrl)
        parcel.writeString(introText)
        parcel.writeString(text)
        // The count tells the reader how many choices follow; an empty list writes 0 and reads
        // back empty.
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(trAudioUrl)
    }

    companion object CREATOR : Parcelable.Creator<McqXData> {
        override fun createFromParcel(parcel: Parcel): McqXData {
            val activityId = parcel.readString()!!
            val audioUrl = parcel.readString()
            val introText = parcel.readString()!!
            val text = parcel.readString()!!
            val sizeOfOptions = parcel.readInt()
            val options = mutableListOf<McqXChoice>()
            repeat(sizeOfOptions) {
                options.add(McqXChoice.createFromParcel(parcel))
            }
            val trAudioUrl = parcel.readString()
            return McqXData(activityId, audioUrl, introText, text, options, trAudioUrl)
        }

        override fun newArray(size: Int): Array<McqXData?> = arrayOfNulls(size)

        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): McqXData {
            val activityId = activity.getStringActivityId()
            // The audio URL is null when audio_id has no entry in the asset map.
            val audioUrl = with(activity.content.darwin_comprehension.multi_choice_question_x) { id2Asset[this.audio_id]?.toUrl() }
            // A null intro text fails the build, while a null text below becomes an empty string.
            val introText = activity.content.darwin_comprehension.multi_choice_question_x.intro_text ?: throw IllegalStateException("McqX data intro text must not be null")
            val text = activity.content.darwin_comprehension.multi_choice_question_x.text ?: ""
            val data = activity.content.darwin_comprehension.multi_choice_question_x.choice ?: throw IllegalStateException("McqX data options must not be null")
            // Each entry's key becomes the choice id, and a null checked becomes false.
            val options = data.map {
                McqXChoice(it.key, it.value.text, it.value.checked ?: false)
            }.let {
                // Example: 0 or 5 choices throw; 1 to 4 pass through unchanged.
                if (it.isNotEmpty() && it.size <= 4) {
                    it
                } else {
                    throw IllegalStateException("McqX data options size must be 1 to 4")
                }
            }
            val trAudioUrl = id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.toUrl()
            return McqXData(activityId, audioUrl, introText, text, options, trAudioUrl)
        }
    }
}
