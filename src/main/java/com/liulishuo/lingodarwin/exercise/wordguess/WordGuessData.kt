/*
 * Holds the lesson content that one word-guess exercise needs: the picture location, the target
 * word, the sentence that speech is scored against and an optional teacher-response audio. It
 * travels between components as a Parcelable. create builds it from an activity message and an
 * asset map and throws at once when a required piece is missing. writeToParcel and ParcelCreator
 * must use the same field order.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.course.assets.toUrl
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class WordGuessData(
    val picturePath: String,
    val word: String,
    val scorableSentence: ScorableSentence,
    val trAudio: String?
) : LessonData(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The write order here must match the read order in createFromParcel: picturePath, word,
        // scorableSentence, trAudio.
        parcel.writeString(picturePath)
        parcel.writeString(word)
        parcel.writeParcelable(scorableSentence, flags)
        parcel.writeString(trAudio)
    }

    class ParcelCreator : Parcelable.Creator<WordGuessData> {
        /**
         * The first three reads use !!, so a parcel that holds null for any of them throws.
         * trAudio alone may come back null.
         */
        override fun createFromParcel(parcel: Parcel): WordGuessData = WordGuessData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(WordGuessData::class.java.classLoader)!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<WordGuessData?> = arrayOfNulls(size)
    }

    companion object {

        fun create(
            activity: Activity,
            id2Asset: Map<String, Asset>
        ): WordGuessData {
            // Each checkNotNull throws IllegalStateException when its piece is absent. This
            // includes a picture_id with no matching asset and an audio asset that is not a
            // ScorerAsset.
            val wordGuess = checkNotNull(activity.content.darwin_comprehension.word_guess)
            val word = checkNotNull(wordGuess.word)
            val picturePath = checkNotNull(id2Asset[wordGuess.picture_id]?.toUrl())
            val scorerAsset = checkNotNull(ScorerRegistry.getScorer(wordGuess.audio_id, id2Asset) as? ScorerAsset)
            val localPath = scorerAsset.toUrl()
            val remoteUrl = scorerAsset.url.toString()
            val scorableSentence = ScorableSentence.createFiltered(
                scorerAsset.text,
                scorerAsset.spokenText,
                localPath,
                remoteUrl
            )

            // If tr_audio_id has no matching asset, trAudio is null rather than an error being
            // raised.
            return WordGuessData(
                picturePath,
                word,
                scorableSentence,
                id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.toUrl()
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WordGuessData> = ParcelCreator()
    }
}
