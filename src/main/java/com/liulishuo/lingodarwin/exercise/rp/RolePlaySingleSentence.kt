/*
 * Holds one role-play line: its audio id, its local audio path, its scorable sentence and whether
 * the user speaks it. The four fields are written and read in one fixed order for parceling.
 */
package com.liulishuo.lingodarwin.exercise.rp

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class RolePlaySingleSentence(
    val audioId: String,
    val audioPath: String,
    val scorerSentence: ScorableSentence,
    val isUserRole: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(audioId)
        dest.writeString(audioPath)
        // writeParcelable stores the class name with the object, so reading it back needs a class
        // loader, which this class supplies.
        dest.writeParcelable(scorerSentence, flags)
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isUserRole) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RolePlaySingleSentence> =
            object : Parcelable.Creator<RolePlaySingleSentence> {
                override fun createFromParcel(source: Parcel) = RolePlaySingleSentence(
                    source.readString(),
                    source.readString(),
                    source.readParcelable(RolePlaySingleSentence::class.java.classLoader),
                    source.readInt() != 0
                )

                override fun newArray(size: Int): Array<RolePlaySingleSentence?> =
                    arrayOfNulls(size)
            }
    }
}
