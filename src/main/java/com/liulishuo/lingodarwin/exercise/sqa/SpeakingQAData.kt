/*
 * Holds the assets and scoring settings for one speaking question-and-answer exercise and carries
 * them between Android components as a Parcelable. Factory.create builds an instance from a parsed
 * activity and its asset map. It resolves the audio and picture ids to local paths and throws as
 * soon as a required item is missing. writeToParcel and SpeakingQACreator.createFromParcel must
 * use the same order: five strings, then the embedded score metadata, then three nullable scorer
 * strings.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.LocalAsset
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry

/**
 * scorerId, scoreModelPath and scoreModelRemoteUrl can be null, because the activity may name no
 * scorer or the registry may find none.
 */
class SpeakingQAData(
        private val activityId: String,
        val picturePath: String,
        val audioText: String,
        val audioPath: String,
        val hint: String,
        val scoreMetaData: SpeakingQAScoreMetaData,
        val scorerId: String?,
        val scoreModelPath: String?,
        val scoreModelRemoteUrl: String?
) : BaseLessonData(activityId), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
        dest.writeString(picturePath)
        dest.writeString(audioText)
        dest.writeString(audioPath)
        dest.writeString(hint)
        // The metadata writes itself inline into this parcel, so the reader must call
        // SpeakingQAScoreMetaData.CREATOR at exactly this point in the sequence.
        scoreMetaData.writeToParcel(dest, 0)
        dest.writeString(scorerId)
        dest.writeString(scoreModelPath)
        dest.writeString(scoreModelRemoteUrl)
    }

    class SpeakingQACreator : Parcelable.Creator<SpeakingQAData> {
        override fun createFromParcel(source: Parcel): SpeakingQAData {
            // Reads follow the write order one for one; if writeToParcel is reordered without
            // matching this, every later field lands in the wrong parameter.
            return SpeakingQAData(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    SpeakingQAScoreMetaData.CREATOR.createFromParcel(source),
                    source.readString(),
                    source.readString(),
                    source.readString())
        }

        override fun newArray(size: Int): Array<out SpeakingQAData?> = arrayOfNulls(size)
    }

    companion object Factory {

        @JvmField
        val CREATOR: Parcelable.Creator<SpeakingQAData> = SpeakingQACreator()

        /**
         * Every missing required item throws IllegalStateException. An asset that is not a
         * LocalAsset under the audio, picture or scorer id fails at the cast with
         * ClassCastException instead.
         */
        @Throws(IllegalArgumentException::class)
        fun create(activity: Activity, activityMap: Map<String, Asset>): SpeakingQAData {
            val sqa = activity.content.darwin_comprehension.speaking_qa
            // The safe cast yields null both when the audio id has no asset and when that asset is
            // not an AudioAsset, so either case is reported as missing audio text.
            val text = (activityMap[sqa.audio_id] as? AudioAsset)?.plainText
            val audioPath = activityMap[sqa.audio_id]?.let { AssetUtils.getLocalPath(it as LocalAsset) }
            val picturePath = activityMap[sqa.picture_id]?.let { AssetUtils.getLocalPath(it as LocalAsset) }
            // The checks run in this order, so when several items are absent the message names the
            // first one: audio, then picture, then text, then ref_text, then hint.
            if (audioPath == null)
                throw IllegalStateException("SpeakingQAData required audio file")
            if (picturePath == null)
                throw IllegalStateException("SpeakingQAData required picture")
            if (text == null)
                throw IllegalStateException("SpeakingQAData required audio text")
            if (sqa.ref_text == null)
                throw IllegalStateException("SpeakingQAData required ref_text")
            if (sqa.hint == null)
                throw IllegalStateException("SpeakingQAData required hint")
            // A null scorer leaves both the local model path and the remote url null, which is why
            // those fields are nullable.
            val scorer = ScorerRegistry.getScorer(sqa.delite_scorer_id, activityMap)
            val scorerPath = scorer?.let { AssetUtils.getLocalPath(it as LocalAsset) }
            // With a null scorer or url this stays null rather than becoming the string "null".
            val scorerRemotePath = scorer?.url?.toString()
            return SpeakingQAData(
                    activity.getStringActivityId(),
                    picturePath,
                    text,
                    audioPath,
                    sqa.hint,
                    SpeakingQAScoreMetaData(refText = sqa.ref_text),
                    sqa.delite_scorer_id,
                    scorerPath,
                    scorerRemotePath)
        }
    }
}
