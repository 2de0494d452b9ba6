/*
 * Builds the data for a spelling exercise from a lesson Activity and its asset map, and carries
 * that data across a Parcel. fromActivity turns the activity's spelling stems into
 * VacanciesSentence stems and resolves audio ids to URLs, then wraps both in SpellingData.
 * writeToParcel and CREATOR must keep the sentence-then-URL order in step.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getUrl
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Spelling
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesSentence

data class SpellingData(
        val sentence: VacanciesSentence,
        val trAudioUrl: String?
) : LessonData() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The sentence writes itself first, so createFromParcel must let VacanciesSentence.CREATOR
        // consume those bytes before it reads the URL string.
        sentence.writeToParcel(parcel, 0)
        parcel.writeString(trAudioUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SpellingData> = object : Parcelable.Creator<SpellingData> {
            override fun createFromParcel(parcel: Parcel): SpellingData =
                    SpellingData(
                            VacanciesSentence.CREATOR.createFromParcel(parcel),
                            parcel.readString()
                    )

            override fun newArray(size: Int): Array<SpellingData?> = arrayOfNulls(size)
        }

        fun fromActivity(activity: Activity, assets: Map<String, Asset>): SpellingData {
            val spelling = activity.content.darwin_comprehension.spelling
            val stems = mutableListOf<VacanciesSentence.Stem>()
            // Blank stems are dropped, and a null checked counts as false. A non-blank stem gets
            // true as its third argument only when the stem before it is blank, and the first item
            // always gets false. For example, texts "I", "", "go" give Stem(I, false) and Stem(go,
            // true).
            spelling.stems.forEachIndexed { index, item ->
                //如果当前项不为空白项，且上一个item为空白项，则将此时item属性设置为integrity
                if (!item.text.isNullOrBlank()) {
                    if (index < 1) {
                        stems.add(VacanciesSentence.Stem(item.text, item.checked ?: false, false))
                    } else if (!spelling.stems[index - 1].text.isNullOrBlank()) {
                        stems.add(VacanciesSentence.Stem(item.text, item.checked ?: false, false))
                    } else {
                        stems.add(VacanciesSentence.Stem(item.text, item.checked ?: false, true))
                    }
                }
            }

            // An id with no matching asset yields a null URL rather than an error.
            val audioUrl = assets[spelling.audio_id]?.getUrl()
            val trAudioUrl = assets[activity.content.darwin_comprehension.tr_audio_id]?.getUrl()

            // 没有 tr 音频时，采用原音频
            return SpellingData(VacanciesSentence(stems, audioUrl), trAudioUrl ?: audioUrl)
        }

    }
}
