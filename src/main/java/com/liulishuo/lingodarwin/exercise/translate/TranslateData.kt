/*
 * Holds a Chinese-to-English translation exercise built from an activity's c2e_translate content:
 * the sentence, crux words, reference answers and optional score points. It is passed along as a
 * Parcelable. fromActivity requires the text but logs and replaces a null or empty hint or answers
 * list with an empty list, so only scorePoints can be null. The parcel code writes and reads the
 * four fields in one fixed order.
 */
package com.liulishuo.lingodarwin.exercise.translate

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity

data class TranslateData(
    val chineseSentence: String,
    val cruxWords: List<String>,
    val answers: List<String>,
    val scorePoints: List<String>?
) : LessonData() {
    companion object {
        private const val TAG = "TranslateData"

        @JvmField
        val CREATOR = ParcelCreator()

        fun fromActivity(activity: Activity, assets: Map<String, Asset>): TranslateData {
            val c2eTranslate = activity.content.darwin_comprehension.c2e_translate
            // A null text throws with the whole activity in the message.
            val chineseSentence = c2eTranslate.text
                ?: throw IllegalStateException("c2ETranslate text must not be null, " +
                    "activity: $activity")
            // Example: a hint of null or an empty list is logged and becomes emptyList(), while a
            // list holding one word passes through unchanged.
            val cruxWords = c2eTranslate.hint.let {
                if (it.isNullOrEmpty()) {
                    ExerciseLogger.log(TAG, "c2ETranslate.hint is null or empty")
                    emptyList()
                } else {
                    it
                }
            }
            val answers = c2eTranslate.answers.let {
                if (it.isNullOrEmpty()) {
                    ExerciseLogger.log(TAG, "c2ETranslate.answers is null or empty")
                    emptyList()
                } else {
                    it
                }
            }
            return TranslateData(chineseSentence, cruxWords, answers, c2eTranslate.score_points)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chineseSentence)
        dest.writeStringList(cruxWords)
        dest.writeStringList(answers)
        // When scorePoints is null, writeStringList writes a -1 length, which
        // createStringArrayList reads back as null.
        dest.writeStringList(scorePoints)
    }

    class ParcelCreator : Parcelable.Creator<TranslateData> {
        override fun createFromParcel(source: Parcel): TranslateData {
            // The !! on the two lists holds because fromActivity never leaves cruxWords or answers
            // null.
            return TranslateData(
                source.readString()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList())
        }

        override fun newArray(size: Int): Array<out TranslateData?> {
            return arrayOfNulls(size)
        }
    }
}
