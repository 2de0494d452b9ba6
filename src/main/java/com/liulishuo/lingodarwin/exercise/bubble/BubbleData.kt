/*
 * Holds a bubble exercise's word choices, local audio path and optional tips, builds them from a
 * course Activity and carries them between components as a Parcelable. fromActivity reads the
 * multi-choice question, resolves its audio asset and checks the choice count. writeToParcel and
 * BubbleDataCreator.createFromParcel must keep the same field order: stem count and stems, then
 * the audio path, then a presence flag followed by the tip count and the tips.
 */
package com.liulishuo.lingodarwin.exercise.bubble

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.entity.WordStem

data class BubbleData(
    val stems: List<WordStem>,
    val audioPath: String,
    private val tips: List<Tip>?
) : LessonData(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stems.size)
        stems.forEach { it.writeToParcel(parcel, 0) }

        parcel.writeString(audioPath)

        // a leading flag tells whether the tips list is present
        tips
            ?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { tip -> tip.writeToParcel(parcel, 0) }
            }
            ?: parcel.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BubbleData> = BubbleDataCreator()

        /**
         * Fails fast: checkNotNull throws if the audio id has no asset, and require throws
         * IllegalArgumentException unless there are four or five choices.
         */
        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): BubbleData {
            val stemObj = activity.content.darwin_comprehension.multi_choice_question_7
            val audio = checkNotNull(id2Asset[stemObj.audio_id])
            val tips = activity.content.tips?.map {
                Tip(
                    it.activity,
                    it.choice,
                    it.stem,
                    it.chunk
                )
            }
            val stems = stemObj.choice.values.map {
                // A choice counts as correct only when checked is exactly true, so a null checked
                // means the choice is wrong.
                WordStem(it.text, it.checked == true)
            }
            require(stems.size in 4..5) { "choices length must in 4..5" }
            return BubbleData(
                stems,
                AssetUtils.getLocalURL(audio),
                tips
            )
        }
    }

    class BubbleDataCreator : Parcelable.Creator<BubbleData> {

        override fun createFromParcel(parcel: Parcel): BubbleData {
            val wordStemSize = parcel.readInt()
            val wordStemList = ArrayList<WordStem>(wordStemSize)
            repeat(wordStemSize) {
                wordStemList.add(WordStem.CREATOR.createFromParcel(parcel))
            }

            // The non-null assertion holds because audioPath is non-null and is always written at
            // this position.
            val audioPath = parcel.readString()!!

            // Any nonzero flag means tips follow, while zero yields a null list, matching the 0
            // written when tips is null. An empty list is written as flag 1 and size 0, so it
            // comes back empty rather than null.
            val tipList = parcel.readInt()
                .takeIf { it != 0 }
                ?.let {
                    val tipSize = parcel.readInt()
                    val tipsContainer = ArrayList<Tip>(tipSize)
                    repeat(tipSize) {
                        tipsContainer.add(Tip.CREATOR.createFromParcel(parcel))
                    }
                    tipsContainer
                }

            return BubbleData(
                wordStemList,
                audioPath,
                tipList
            )
        }

        override fun newArray(size: Int): Array<BubbleData?> = arrayOfNulls(size)
    }
}
