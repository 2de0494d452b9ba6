/*
 * Builds the data for a sentence repetition exercise from an activity and its asset map, and
 * carries it between Android components as a Parcelable. fromActivity resolves the audio, picture
 * and scorer model assets to paths and fails fast when any is missing. It also maps the activity's
 * tips and builds a filtered scorable sentence, always leaving chunk null. writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in the same order, with presence flags
 * marking the nullable tips and chunk.
 */
package com.liulishuo.lingodarwin.exercise.sr

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

/**
 * activityId is private here and is also passed to BaseLessonData; chunk is the only var, so it
 * can be set after construction.
 */
data class SentenceRepetitionLessonData(
    private val activityId: String,
    val picturePath: String,
    val audioPath: String,
    val scorableSentence: ScorableSentence,
    val tips: List<Tip>?,
    var chunk: Chunk?) : BaseLessonData(activityId), Parcelable {

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()

        fun fromActivity(
            activity: Activity,
            assets: Map<String, Asset>
        ): SentenceRepetitionLessonData {
            val sr = activity.content.darwin_comprehension.sentence_repetition

            // A missing asset entry and a null path both end in the same IllegalStateException, so
            // a built instance always has all three paths.
            val audioAsset = assets[sr.audio_id]
            val originalAudioPath = audioAsset?.let {
                AssetUtils.getPath(it)
            } ?: throw IllegalStateException("SentenceRepetitionLessonData required originalAudioPath was null")

            val pictureAsset = assets[sr.picture_id]
            val picturePath = pictureAsset?.let {
                AssetUtils.getPath(it)
            } ?: throw IllegalStateException("SentenceRepetitionLessonData required picturePath was null")

            // The scorer is looked up by the audio id, and its path becomes the sentence's model
            // path.
            val scorerAsset = ScorerRegistry.getScorer(sr.audio_id, assets)
            val scorerModelPath = scorerAsset?.let {
                AssetUtils.getPath(it)
            } ?: throw IllegalStateException("SentenceRepetitionLessonData required scorerModelPath was null")
            val scorerUrl = scorerAsset?.url.toString()

            // Tips stay null when the activity has none, and writeToParcel encodes that with a 0
            // flag.
            val tips = activity.content
                .tips
                ?.map {
                    Tip(
                        activities = it.activity,
                        choices = it.choice,
                        stems = it.stem,
                        chunks = it.chunk
                    )
                }

            val sentence = ScorableSentence.createFiltered(sr.text, sr.spoken_text, scorerModelPath, scorerUrl)

            return SentenceRepetitionLessonData(
                activity.getStringActivityId(),
                picturePath,
                originalAudioPath,
                sentence,
                tips,
                null
            )
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
        dest.writeString(picturePath)
        dest.writeString(audioPath)
        dest.writeParcelable(scorableSentence, flags)
        // Each nullable part is preceded by 1 when present and 0 when null
        if (tips != null) {
            dest.writeInt(1)
            // The size goes before the items so the reader knows how many Tip records to read
            // back.
            dest.writeInt(tips.size)
            tips.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (chunk != null) {
            dest.writeInt(1)
            chunk?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    class ParcelCreator : Parcelable.Creator<SentenceRepetitionLessonData> {
        override fun createFromParcel(source: Parcel): SentenceRepetitionLessonData {
            // Reads must follow the write order exactly, because a mismatch shifts every later
            // field; each !! throws if a string comes back null.
            val activityId = source.readString()!!
            val picturePath = source.readString()!!
            val audioPath = source.readString()!!
            val sentence = source.readParcelable<ScorableSentence>(SentenceRepetitionLessonData::class.java.classLoader)!!
            var tips: ArrayList<Tip>? = null
            // A 0 flag leaves tips null rather than empty, so null and empty stay distinct: an
            // empty list writes 1 then 0 and reads back as an empty ArrayList.
            if (source.readInt() != 0) {
                tips = ArrayList()
                val count = source.readInt()
                for (i in 0 until count) {
                    tips.add(Tip.CREATOR.createFromParcel(source))
                }
            }
            var chunk: Chunk? = null
            if (source.readInt() != 0) {
                chunk = Chunk.CREATOR.createFromParcel(source)
            }
            return SentenceRepetitionLessonData(activityId, picturePath, audioPath, sentence, tips, chunk)
        }

        override fun newArray(size: Int): Array<out SentenceRepetitionLessonData?> {
            return arrayOfNulls(size)
        }
    }
}
