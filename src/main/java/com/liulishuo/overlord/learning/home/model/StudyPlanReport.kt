/*
 * Holds a study plan report with its nested Report entries and lets both be passed as Parcelables.
 * Each class pairs a private Parcel constructor with writeToParcel. The outer class hands its list
 * entries to Report.CREATOR, so the field order on both sides must stay identical.
 */
package com.liulishuo.overlord.learning.home.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyPlanReport(
    val planSeq: Int,
    val isPlanCompleted: Boolean,
    val startTime: String,
    val endTime: String,
    val expiredDays: Int,
    val learnedDays: Int,
    val learnedLessons: Int,
    val nextPlanSections: Int,
    val exceedsPercent: Int,
    val reports: MutableList<Report>,
    val bgUrl: String?,
    val title: String,
    val baleId: String?
) : Parcelable, DWRetrofitable {
    /**
     * Mirrors writeToParcel field by field. isPlanCompleted comes back from an int, where any
     * non-zero value means true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        ArrayList<Report>().apply {
            val count = parcel.readInt()
            for (i in 0 until count) {
                this.add(Report.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(planSeq)
        parcel.writeInt(if (isPlanCompleted) 1 else 0)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(expiredDays)
        parcel.writeInt(learnedDays)
        parcel.writeInt(learnedLessons)
        parcel.writeInt(nextPlanSections)
        parcel.writeInt(exceedsPercent)
        // The size has to come before the entries, because the constructor uses it to know how
        // many Report records follow.
        parcel.writeInt(reports.size)
        for (report in reports) {
            report.writeToParcel(parcel, 0)
        }
        parcel.writeString(bgUrl)
        parcel.writeString(title)
        parcel.writeString(baleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * type is a raw Int. ReportType names the values 0 to 3, but nothing here converts or checks
     * it.
     */
    data class Report(
        val type: Int,
        val title: String,
        val subtitle: String?,
        val coverUrl: String
    ) : Parcelable, DWRetrofitable {
        /**
         * Reads in writeToParcel order; only subtitle may be null.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(title)
            parcel.writeString(subtitle)
            parcel.writeString(coverUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Report> {
            override fun createFromParcel(parcel: Parcel): Report {
                return Report(parcel)
            }

            override fun newArray(size: Int): Array<Report?> {
                return arrayOfNulls(size)
            }
        }

        enum class ReportType(val value: Int) {
            INVALID(0),
            LESSON_REPORT(1),
            SECTION_REPORT(2),
            SCORE_REPORT(3)
        }
    }

    companion object CREATOR : Parcelable.Creator<StudyPlanReport> {
        override fun createFromParcel(parcel: Parcel): StudyPlanReport {
            return StudyPlanReport(parcel)
        }

        override fun newArray(size: Int): Array<StudyPlanReport?> {
            return arrayOfNulls(size)
        }
    }
}
