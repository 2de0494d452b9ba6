/*
 * Builds open-speaking exercise data from an Activity proto and moves it through Parcels. create
 * reads the activity's open_speaking content and keeps its instruction, stem texts, hints and the
 * ref_text of each answer. writeToParcel and CREATOR must use the same field order: id,
 * instruction, stems, hints, answers.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.course.assets.Asset

@SuppressLint("ParcelCreator")
data class OpenSpeakingData(
        private val activityId: String,
        val instruction: String?,
        val questionStems: List<String>,
        val hints: List<String>?,
        private val answers: List<String>?
) : LessonData() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(instruction)
        parcel.writeStringList(questionStems)
        parcel.writeStringList(hints)
        parcel.writeStringList(answers)
    }

    companion object {
        fun create(activity: Activity, map: Map<String, Asset>) = activity.let {
            val openSpeaking = it.content.darwin_comprehension.open_speaking
            val instruction = openSpeaking.instruction
            val questionStems = openSpeaking.texts
            // Every instance built here has at least one question stem, because an empty list
            // throws IllegalStateException.
            if (questionStems.isEmpty()) {
                throw IllegalStateException("Open Speaking questionStems must be no empty")
            }
            val hints = openSpeaking.hints
            // Only the reference text of each answer is kept.
            val answers = openSpeaking.answers.map { answer -> answer.ref_text }
            OpenSpeakingData(it.getStringActivityId(), instruction, questionStems, hints, answers)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OpenSpeakingData> = object : Parcelable.Creator<OpenSpeakingData> {
            override fun createFromParcel(parcel: Parcel): OpenSpeakingData {
                // Fields are read back in the order writeToParcel wrote them. The id and the stem
                // list are non-null properties, so they were written as non-null values.
                return OpenSpeakingData(parcel.readString()!!,
                        parcel.readString(),
                        parcel.createStringArrayList()!!,
                        parcel.createStringArrayList(),
                        parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<OpenSpeakingData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
