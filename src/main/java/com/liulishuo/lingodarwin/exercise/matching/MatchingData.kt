/*
 * Builds the left and right card lists of a matching exercise from an Activity proto and parcels
 * them for later rebuilding. fromActivity turns each option into two cards: a text card on the
 * right and an audio or text card on the left. writeToParcel and MatchingDataCreator share one
 * layout: left count and items, right count and items, then the instruction.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity

data class MatchingData(val leftItems: ArrayList<MatchingItem>, val rightItems: ArrayList<MatchingItem>, val instruction: String?) : LessonData(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        // Each list's size is written before its items so that the creator knows how many
        // readParcelable calls to make.
        parcel.writeInt(leftItems.size)
        // writeParcelable also records each item's class name, which lets the creator rebuild a
        // mix of audio and text items.
        leftItems.forEach { parcel.writeParcelable(it, flag) }
        parcel.writeInt(rightItems.size)
        rightItems.forEach { parcel.writeParcelable(it, flag) }
        parcel.writeString(instruction)
    }

    companion object {
        @JvmField val CREATOR = MatchingDataCreator()

        /**
         * Options keep their proto order on both sides, so left and right cards start out in the
         * same rows. Shuffling, if any, is left to the caller.
         */
        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): MatchingData {
            val matchingProto = activity.content.darwin_comprehension.matching
            val rightItems = ArrayList<MatchingItem>()
            val leftItems = ArrayList<MatchingItem>()
            matchingProto.options.forEachIndexed { index, opt ->
                rightItems.add(TextMatchingItem(MatchingMath.add(matchingProto.options.size, index), opt.text))
                // A non-blank audio_id makes the left card an audio card. Otherwise the left card
                // shows plain_text.
                if (opt.audio_id.isNullOrBlank().not()) {
                    // A missing asset or a null local URL ends the whole build with an
                    // IllegalStateException rather than skipping that option.
                    val audioPath = id2Asset[opt.audio_id]?.let { AssetUtils.getLocalURL(it) }
                            ?: throw IllegalStateException("MatchingData required originalAudioPath was null(${opt.audio_id})")
                    leftItems.add(AudioMatchingItem(index, audioPath))
                } else {
                    leftItems.add(TextMatchingItem(index, opt.plain_text))
                }
            }
            return MatchingData(leftItems, rightItems, matchingProto.instruction)
        }
    }

    class MatchingDataCreator : Parcelable.Creator<MatchingData> {
        override fun createFromParcel(parcel: Parcel): MatchingData {
            val leftCount = parcel.readInt()
            val leftItems = ArrayList<MatchingItem>(leftCount).apply {
                // The loop only counts down leftCount times. Items are still appended in the order
                // they were parcelled.
                for (i in leftCount downTo 1) {
                    // MatchingData's class loader is used to find the CREATOR of each parcelled
                    // item class.
                    this@apply.add(parcel.readParcelable(MatchingData::class.java.classLoader))
                }
            }
            val rightCount = parcel.readInt()
            val rightItems = ArrayList<MatchingItem>(rightCount).apply {
                for (i in rightCount downTo 1) {
                    this@apply.add(parcel.readParcelable(MatchingData::class.java.classLoader))
                }
            }
            val instruction = parcel.readString()
            return MatchingData(leftItems, rightItems, instruction)
        }

        override fun newArray(size: Int): Array<MatchingData?> = arrayOfNulls(size)
    }

}
