/*
 * Assignment report received from the network and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR must mirror each other: each nullable field is written as
 * a presence flag, followed by the field's own parcel data when present, in the same five-field
 * order. Changing the order, or adding a field on one side only, corrupts every field read after
 * it.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.session.model.FeedbackQuestion
import com.liulishuo.lingodarwin.session.model.StudyTime

data class AssignmentReport(
        val autoActivity: AutoActivity?,
        val studyTime: StudyTime?,
        val openSpeaking: List<OpenSpeaking>?,
        val reportQuestion: FeedbackQuestion?,
        val feedbackQuestion: FeedbackQuestion?
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used; nested objects are always written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (autoActivity != null) {
            dest.writeInt(1)
            autoActivity.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (studyTime != null) {
            dest.writeInt(1)
            studyTime.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // The list writes flag, count, then items, so an empty list (1, 0) comes back empty rather
        // than null.
        if (openSpeaking != null) {
            dest.writeInt(1)
            dest.writeInt(openSpeaking.size)
            for (p in openSpeaking) {
                p.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (reportQuestion != null) {
            dest.writeInt(1)
            reportQuestion.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (feedbackQuestion != null) {
            dest.writeInt(1)
            feedbackQuestion.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentReport> = object : Parcelable.Creator<AssignmentReport> {
            // Example: a report with only studyTime and an empty openSpeaking reads 0, then 1 plus
            // the studyTime data, then 1, 0, 0, 0.
            override fun createFromParcel(source: Parcel): AssignmentReport {
                // Any nonzero flag counts as present, not just 1.
                val autoActivity = if (source.readInt() != 0) {
                    AutoActivity.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                val studyTime = if (source.readInt() != 0) {
                    StudyTime.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                val openSpeaking = if (source.readInt() != 0) {
                    // The count sizes the ArrayList up front and bounds the loop.
                    val size = source.readInt()
                    val list = ArrayList<OpenSpeaking>(size)
                    for (index in 0 until size) {
                        list.add(OpenSpeaking.CREATOR.createFromParcel(source))
                    }
                    list
                } else {
                    null
                }
                val reportQuestion = if (source.readInt() != 0) {
                    FeedbackQuestion.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                val feedbackQuestion = if (source.readInt() != 0) {
                    FeedbackQuestion.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                return AssignmentReport(autoActivity, studyTime, openSpeaking, reportQuestion, feedbackQuestion)
            }

            // Returns an all-null array of the requested length, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<AssignmentReport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
