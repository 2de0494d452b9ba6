/*
 * Carries the state of one dubbing practice between Android components through a Parcel: lesson
 * identity, file paths, the protobuf video part and per-slice results. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, or every later read gets the wrong
 * value. getScore reduces the slice scores to one number.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoPart

open class DubbingCoursePracticeModel() : Parcelable, DWRetrofitable {

    var slices: ArrayList<DubbingCoursePracticeSliceModel>? = null

    var videoPath: String? = null

    var bgmPath: String? = null

    var lessonId: String? = null

    var part: DubbingVideoPart? = null

    var playedAt: Long = 0L

    var lessonTitle: String? = null

    var lessonCoverUrl: String? = null

    var activityId: String? = null

    var resultVideoPath: String? = null

    var tempDirPath: String? = null

    var lessonDirPath: String? = null

    /**
     * Averages slice scores with integer division, which truncates: scores 80, 85 and 90 give 255
     * / 3 = 85, while 80 and 85 give 165 / 2 = 82. Null or empty slices return 0, and the empty
     * check avoids division by zero.
     */
    fun getScore(): Int {
        var totalScore = 0
        slices?.let {
            it.forEach {
                totalScore += it.score
            }
            if (it.isNotEmpty()) {
                totalScore /= it.size
            }
        }
        return totalScore
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(slices)
        dest.writeString(videoPath)
        dest.writeString(bgmPath)
        dest.writeString(lessonId)
        dest.writeLong(playedAt)
        dest.writeString(lessonTitle)
        dest.writeString(lessonCoverUrl)
        dest.writeString(activityId)
        dest.writeString(resultVideoPath)
        dest.writeString(tempDirPath)
        dest.writeString(lessonDirPath)
        // The part goes last as encoded protobuf bytes. A null part writes a null array, which the
        // constructor reads back as null.
        dest.writeByteArray(part?.encode())
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        slices = `in`.createTypedArrayList<DubbingCoursePracticeSliceModel>(DubbingCoursePracticeSliceModel.CREATOR)
        videoPath = `in`.readString()
        bgmPath = `in`.readString()
        lessonId = `in`.readString()
        playedAt = `in`.readLong()
        lessonTitle = `in`.readString()
        lessonCoverUrl = `in`.readString()
        activityId = `in`.readString()
        resultVideoPath = `in`.readString()
        tempDirPath = `in`.readString()
        lessonDirPath = `in`.readString()
        part = `in`.createByteArray()?.let { DubbingVideoPart.ADAPTER.decode(it) }
    }

    /**
     * Named CREATOR so the Android runtime finds the creator as the static field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<DubbingCoursePracticeModel> {
        override fun createFromParcel(parcel: Parcel): DubbingCoursePracticeModel {
            return DubbingCoursePracticeModel(parcel)
        }

        override fun newArray(size: Int): Array<DubbingCoursePracticeModel?> {
            return arrayOfNulls(size)
        }
    }
}
