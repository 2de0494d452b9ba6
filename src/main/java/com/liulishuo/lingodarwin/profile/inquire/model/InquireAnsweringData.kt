/*
 * Pairs a Question with an optional Answer and parcels them together, nesting each part's own
 * parcel format. CREATOR reads the question first, then an int presence flag, then the answer only
 * when the flag is non-zero.
 */
package com.liulishuo.lingodarwin.profile.inquire.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class InquireAnsweringData(
        val question: Question,
        var answer: Answer?) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            question.writeToParcel(this, 0)
            // Answer is nullable, so a 0 or 1 marker goes before it; without the marker the reader
            // could not tell whether answer data follows.
            if (answer == null) {
                writeInt(0)
            } else {
                writeInt(1)
                answer?.writeToParcel(this, 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InquireAnsweringData> = object : Parcelable.Creator<InquireAnsweringData> {
            override fun createFromParcel(source: Parcel): InquireAnsweringData {
                return InquireAnsweringData(
                        question = Question.CREATOR.createFromParcel(source),
                        answer = if (source.readInt() == 0) null else Answer.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<InquireAnsweringData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
