/*
 * Holds one turn spoken by the user: the sentence to score, its audio id, the original audio path
 * and a changeable user audio path. It copies itself through an Android Parcel in a fixed field
 * order.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class DialoguePracticeORStem(
    val sentence: ScorableSentence,
    val audioId: String,
    val originalAudioPath: String,
    var userAudioPath: String?
) : DialoguePracticeStem(), Parcelable {
    /**
     * Reads the sentence first, using this class's loader, to mirror writeToParcel. Only
     * userAudioPath may be null; any other null throws at !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<ScorableSentence>(DialoguePracticeORStem::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sentence, flags)
        parcel.writeString(audioId)
        parcel.writeString(originalAudioPath)
        parcel.writeString(userAudioPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static field through which Parcel rebuilds this
     * stem.
     */
    companion object CREATOR : Parcelable.Creator<DialoguePracticeORStem> {
        override fun createFromParcel(parcel: Parcel): DialoguePracticeORStem {
            return DialoguePracticeORStem(parcel)
        }

        override fun newArray(size: Int): Array<DialoguePracticeORStem?> {
            return arrayOfNulls(size)
        }
    }
}
