/*
 * Bundles a milestone report's study time, texts, image URI, icon and three optional sections, and
 * parcels it field by field. writeToParcel and Creator.createFromParcel walk the same order: study
 * time, five strings, then vocabulary, knowledge and speaking, each behind an int flag. Reordering
 * either side shifts every later read.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class MilestoneReportModel(val studyTime: StudyTime,
                                val title: String,
                                val subTitle: String,
                                val desc: String,
                                val backgroundImageUri: String,
                                val icon: String,
                                val vocabulary: MilestoneVocabularies?,
                                val knowledgePoint: MilestoneKnowledge?,
                                val speaking: MilestoneSpeaking?) : Parcelable, DWRetrofitable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Study time has no presence flag because the property is non-null, and the reader
            // always reads one first.
            studyTime.writeToParcel(this, 0)
            writeString(title)
            writeString(subTitle)
            writeString(desc)
            writeString(backgroundImageUri)
            writeString(icon)
            // Flag 1 comes before a present section and flag 0 stands alone for null; the reader
            // checks the flag before calling that section's creator.
            if (vocabulary != null) {
                writeInt(1)
                vocabulary.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (knowledgePoint != null) {
                writeInt(1)
                knowledgePoint.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (speaking != null) {
                writeInt(1)
                speaking.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<MilestoneReportModel> {
        override fun createFromParcel(parcel: Parcel): MilestoneReportModel =
                parcel.run {
                    // Arguments are evaluated left to right, so the reads here follow the write
                    // order. The five readString calls map to title, subTitle, desc,
                    // backgroundImageUri and icon in turn.
                    MilestoneReportModel(
                            StudyTime.CREATOR.createFromParcel(this),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            if (readInt() != 0) MilestoneVocabularies.CREATOR.createFromParcel(this) else null,
                            if (readInt() != 0) MilestoneKnowledge.CREATOR.createFromParcel(this) else null,
                            if (readInt() != 0) MilestoneSpeaking.CREATOR.createFromParcel(this) else null
                    )
                }

        override fun newArray(size: Int): Array<MilestoneReportModel?> = arrayOfNulls(size)

    }
}
