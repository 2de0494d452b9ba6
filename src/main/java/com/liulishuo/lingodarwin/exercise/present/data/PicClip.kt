package com.liulishuo.lingodarwin.exercise.present.data

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.present.PicAnimation
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

/**
 * One audio element of a picture presentation: its audio id and local audio file, the sentence
 * the user reads after it, and the picture animations that go with it.
 */
data class PicClip(
    val id: String,
    val audioPath: String,
    val scorableSentence: ScorableSentence,
    val animations: List<PicAnimation>
) : Parcelable {

    /**
     * Write order must match createFromParcel; the animations are a count followed by each one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(audioPath)
            scorableSentence.writeToParcel(this, 0)
            writeInt(animations.size)
            animations.forEach { it.writeToParcel(this, 0) }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PicClip> {
            override fun createFromParcel(src: Parcel): PicClip {
                return PicClip(
                    id = src.readString()!!,
                    audioPath = src.readString()!!,
                    scorableSentence = ScorableSentence.CREATOR.createFromParcel(src),
                    animations = List(src.readInt()) { PicAnimation.CREATOR.createFromParcel(src) }
                )
            }

            override fun newArray(size: Int): Array<PicClip?> = arrayOfNulls(size)
        }
    }
}
