/*
 * Models an open speaking answer: the question, the learner's answer audio, optional reference
 * answers, optional teacher feedback text and audio, a teacher avatar and an integer status.
 * writeToParcel writes these seven fields in declaration order, and OpenSpeakingCreator reads them
 * back in that same order, so the two must change together.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class OpenSpeaking(
    val question: String,
    val userAnswerAudio: String,
    val refAnswer: List<String>?,
    val teacherCheckText: String?,
    val teacherCheckAudio: String?,
    val teacherAvatar: String,
    val status: Int
) : Parcelable, DWRetrofitable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(userAnswerAudio)
        // writeStringList accepts a null list, and createStringArrayList returns null for it, so a
        // missing refAnswer stays distinct from an empty one.
        dest.writeStringList(refAnswer)
        dest.writeString(teacherCheckText)
        dest.writeString(teacherCheckAudio)
        dest.writeString(teacherAvatar)
        dest.writeInt(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenSpeaking> = OpenSpeakingCreator()
    }

    class OpenSpeakingCreator : Parcelable.Creator<OpenSpeaking> {
        override fun newArray(size: Int): Array<OpenSpeaking?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): OpenSpeaking? {
            // Only the three nullable fields skip !!; a null question, userAnswerAudio or
            // teacherAvatar in the parcel throws NullPointerException.
            return OpenSpeaking(
                    source.readString()!!,
                    source.readString()!!,
                    source.createStringArrayList(),
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readInt())
        }
    }
}
