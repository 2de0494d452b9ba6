/*
 * Builds a sentence-completion lesson model from an activity and parcels it. fromActivity requires
 * the sentence text and the reference text. The picture, audio, hint and scorer model are
 * optional, and they come out null when they are missing from the asset map. The result carries
 * both the scorer model's local path and its remote URL, and writeToParcel and CREATOR must keep
 * the same nine-field order.
 */
package com.liulishuo.lingodarwin.exercise.sc

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.sc.model.SentenceCompletionScoreMetaData

/**
 * activityId is kept as a property and also handed to BaseLessonData.
 */
data class SentenceCompletionLessonData(
    val activityId: String,
    val picturePath: String?,
    val audioPath: String?,
    val sentenceCompletionScoreMetaData: SentenceCompletionScoreMetaData,
    val text: String,
    val hint: String?,
    val scorerId: String?,
    val scoreModelPath: String?,
    val scoreModelRemoteUrl: String?
) : BaseLessonData(activityId), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields go out as activity id, picture, audio, score metadata, text, hint, scorer id, model
     * path, then remote URL. createFromParcel reads the same sequence, so a new field must be
     * added at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
        dest.writeString(picturePath)
        dest.writeString(audioPath)
        // The metadata is written inline rather than through writeParcelable, so no class name
        // precedes it. It is read back directly with its CREATOR at the same position.
        sentenceCompletionScoreMetaData.writeToParcel(dest, 0)
        dest.writeString(text)
        dest.writeString(hint)
        dest.writeString(scorerId)
        dest.writeString(scoreModelPath)
        dest.writeString(scoreModelRemoteUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SentenceCompletionLessonData> =
            object : Parcelable.Creator<SentenceCompletionLessonData> {

                override fun createFromParcel(source: Parcel): SentenceCompletionLessonData =
                    SentenceCompletionLessonData(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        SentenceCompletionScoreMetaData.CREATOR.createFromParcel(source),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )

                override fun newArray(size: Int): Array<SentenceCompletionLessonData?> =
                    arrayOfNulls(size)
            }

        @Suppress("MagicNumber")
        fun fromActivity(
            activity: Activity,
            map: Map<String, Asset>
        ): SentenceCompletionLessonData {
            val sentenceCompletion = activity.content.darwin_comprehension.sentence_completion
            val audioPath = map[sentenceCompletion.audio_id]?.let { AssetUtils.getLocalURL(it) }
            val picPath =
                map[sentenceCompletion.picture_id]?.let { AssetUtils.getLocalURL(it) }
            checkNotNull(sentenceCompletion.text) {
                "SentenceCompletionLessonData required sc.text"
            }
            checkNotNull(sentenceCompletion.ref_text) {
                "SentenceCompletionLessonData required sc.ref_text"
            }
            // When getScorer returns null, both model fields are null, but delite_scorer_id is
            // still stored unchanged as scorerId.
            val asset = ScorerRegistry.getScorer(
                sentenceCompletion.delite_scorer_id,
                map
            )
            val scoreModelLocalPath = asset?.let { AssetUtils.getLocalURL(it) }
            val scoreModelRemoteUrl = asset?.url?.toString()
            // The score metadata keeps only ref_text, while the displayed text is stored
            // separately. The activity id built here is also what BaseLessonData receives.
            return SentenceCompletionLessonData(
                activity.getStringActivityId(),
                picPath,
                audioPath,
                SentenceCompletionScoreMetaData(
                    refText = sentenceCompletion.ref_text
                ),
                sentenceCompletion.text,
                sentenceCompletion.hint,
                sentenceCompletion.delite_scorer_id,
                scoreModelLocalPath,
                scoreModelRemoteUrl

            )
        }
    }
}
