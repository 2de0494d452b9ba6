package com.liulishuo.lingodarwin.exercise.present

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

/**
 * One clip of a presentation video: its resource id, where it starts and ends in the video (ms)
 * and the sentence the user reads after it.
 */
data class VideoClip(
    val resourceId: String,
    val startAt: Long,
    val endAt: Long,
    val scorableSentence: ScorableSentence
) : Parcelable {

    /**
     * Write order must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(resourceId)
            writeLong(startAt)
            writeLong(endAt)
            scorableSentence.writeToParcel(this, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoClip> {
            override fun createFromParcel(src: Parcel): VideoClip {
                return VideoClip(
                    resourceId = src.readString()!!,
                    startAt = src.readLong(),
                    endAt = src.readLong(),
                    scorableSentence = ScorableSentence.CREATOR.createFromParcel(src)
                )
            }

            override fun newArray(size: Int): Array<VideoClip?> = arrayOfNulls(size)
        }
    }
}
