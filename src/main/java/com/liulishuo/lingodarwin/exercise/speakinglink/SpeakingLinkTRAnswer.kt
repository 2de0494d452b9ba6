/*
 * Carries an answer's optional audio path, its text and its answer stems between Android
 * components as a Parcelable. writeToParcel and createFromParcel must use the same field order:
 * path, text, then stem list.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.os.Parcel
import android.os.Parcelable

data class SpeakingLinkTRAnswer(
    val trAudioPath: String?,
    val trText: String,
    val answerStems: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trAudioPath)
        parcel.writeString(trText)
        parcel.writeStringList(answerStems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpeakingLinkTRAnswer> = object : Parcelable.Creator<SpeakingLinkTRAnswer> {
            // Reads in write order; the assertions throw if the text or list comes back null,
            // while the path may be null.
            override fun createFromParcel(parcel: Parcel): SpeakingLinkTRAnswer {
                return SpeakingLinkTRAnswer(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<SpeakingLinkTRAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
