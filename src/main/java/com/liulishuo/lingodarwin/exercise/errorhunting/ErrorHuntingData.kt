/*
 * Holds the stems of an error-hunting exercise and an optional local audio URL, and travels
 * between components as a Parcelable. fromActivity builds it from a parsed Activity, turning each
 * proto stem into a new Stem and resolving the audio id through the asset map. writeToParcel and
 * the nested creator must keep the same order: the stem count, each stem, then the URL.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting
import java.util.ArrayList

data class ErrorHuntingData(
    val textItems: List<ErrorHunting.Stem>,
    val trAudioUrl: String?
) : LessonData(), Parcelable {

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ErrorHuntingData> = ErrorHuntingDataCreator()

        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): ErrorHuntingData {
            // A stem is marked checked when it has no correction or the correction equals its
            // text. For example, text "go" with correct "went" gives checked false, while correct
            // null or "go" gives checked true.
            return ErrorHuntingData(activity.content.darwin_comprehension.error_hunting.stem.map {
                ErrorHunting.Stem.Builder().text(it.text).checked(it.correct == null || it.text == it.correct)
                    .correct(it.correct).build()
            }, id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.let { AssetUtils.getLocalURL(it) })
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the creator knows how many stems to read before the trailing
        // string.
        parcel.writeInt(textItems.size)
        textItems.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(trAudioUrl)
    }

    class ErrorHuntingDataCreator : Parcelable.Creator<ErrorHuntingData> {
        override fun createFromParcel(source: Parcel): ErrorHuntingData {
            // Reads in the exact order writeToParcel wrote, so a change on one side must be
            // mirrored on the other.
            val textItemsCount = source.readInt()

            return ErrorHuntingData(
                ArrayList<ErrorHunting.Stem>(textItemsCount).apply {
                    repeat(textItemsCount) {
                        add(ErrorHunting.Stem.CREATOR.createFromParcel(source))
                    }
                }, source.readString()
            )
        }

        override fun newArray(size: Int): Array<ErrorHuntingData?> {
            return arrayOfNulls(size)
        }
    }
}
