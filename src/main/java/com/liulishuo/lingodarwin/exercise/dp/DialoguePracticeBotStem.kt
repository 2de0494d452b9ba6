/*
 * Holds one turn spoken by the bot: its audio path, text, integer duration, an optional picture
 * path and its audio id. It copies itself through an Android Parcel by writing and reading these
 * fields in one fixed order.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.os.Parcel
import android.os.Parcelable

data class DialoguePracticeBotStem(
    val audioPath: String,
    val audioText: String,
    val audioDuration: Int,
    var picPath: String? = null,
    val audioId: String
) : DialoguePracticeStem(), Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them. Only picPath may come back
     * null; a null for any other string throws at the !! assertion.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioPath)
        parcel.writeString(audioText)
        parcel.writeInt(audioDuration)
        parcel.writeString(picPath)
        parcel.writeString(audioId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which is where Parcel
     * looks for a class's creator.
     */
    companion object CREATOR : Parcelable.Creator<DialoguePracticeBotStem> {
        override fun createFromParcel(parcel: Parcel): DialoguePracticeBotStem {
            return DialoguePracticeBotStem(parcel)
        }

        override fun newArray(size: Int): Array<DialoguePracticeBotStem?> {
            return arrayOfNulls(size)
        }
    }
}
