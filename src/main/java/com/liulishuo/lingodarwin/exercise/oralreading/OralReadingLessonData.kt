/*
 * Builds the lesson data for an oral-reading exercise from an activity and a map of assets keyed
 * by id, and carries that data across Android Parcels. fromActivity resolves the audio, the
 * optional picture and the scorer model to local paths, and fails when the audio or the scorer's
 * local path is absent. It then wraps the text into a ScorableSentence. writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in the same order, and tips are encoded as
 * a presence flag, then a count, then each Tip.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.localURL
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class OralReadingLessonData(
    private val activityId: String,
    val picturePath: String?,
    val audioPath: String,
    val scorableSentence: ScorableSentence,
    val tips: List<Tip>?
) : BaseLessonData(activityId), Parcelable {

    /**
     * The field order here must match createFromParcel exactly, because the reader consumes values
     * positionally; picturePath may be null, which writeString accepts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(activityId)
            writeString(picturePath)
            writeString(audioPath)
            writeParcelable(scorableSentence, flags)
            // The flag lets the reader tell a null list from an empty one: null writes only 0,
            // while an empty list writes 1 and then a size of 0.
            if (tips != null) {
                writeInt(1)
                writeInt(tips.size)
                tips.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
        }

    }

    class ParcelCreator : Parcelable.Creator<OralReadingLessonData> {
        override fun createFromParcel(src: Parcel): OralReadingLessonData {
            // The !! on activityId and audioPath throws NullPointerException if the parcel held
            // null in those slots; picturePath stays nullable.
            return OralReadingLessonData(
                activityId = src.readString()!!,
                picturePath = src.readString(),
                audioPath = src.readString()!!,
                scorableSentence = src.readParcelable(OralReadingLessonData::class.java.classLoader)!!,
                tips = if (src.readInt() != 0) {
                    // Reads the count first, then exactly that many Tips in sequence, each one
                    // consumed by Tip.CREATOR from the shared read position.
                    List(src.readInt()) { Tip.CREATOR.createFromParcel(src) }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<OralReadingLessonData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OralReadingLessonData> = ParcelCreator()

        @Throws(IllegalStateException::class)
        fun fromActivity(pbActivity: Activity, map: Map<String, Asset>): OralReadingLessonData {
            // The audio asset is mandatory: a missing map entry or an entry without a localURL
            // makes checkNotNull throw IllegalStateException.
            val oralReading = pbActivity.content.darwin_comprehension.oral_reading

            val pbAudioAsset = map[oralReading.audio_id]
            val audioPath = checkNotNull(pbAudioAsset?.localURL) {
                "OralReadingLessonData required originalAudioPath was null"
            }
            val pictureAsset = map[oralReading.picture_id]
            val picturePath = pictureAsset?.localURL

            // The scorer is looked up by the audio id. If no scorer asset is found, both variables
            // keep their defaults, so the check below rejects that case as well.
            val scorerAsset = ScorerRegistry.getScorer(oralReading.audio_id, map)
            var scorerModelUrl = ""
            var scorerModelLocalUrl: String? = null

            scorerAsset?.let {
                scorerModelUrl = it.url.toString()
                scorerModelLocalUrl = it.localURL
            }

            // This covers both a missing scorer asset and a scorer asset whose localURL is null.
            if (scorerModelLocalUrl == null) {
                throw IllegalStateException("OralReading scorer model path must not null")
            }

            // Tips stay null when the activity has none; otherwise each entry maps one-to-one to a
            // Tip.
            val tips = pbActivity.content.tips?.map {
                Tip(
                    activities = it.activity,
                    choices = it.choice,
                    stems = it.stem,
                    chunks = it.chunk
                )
            }

            // scorerModelLocalUrl is a var assigned inside a lambda, so Kotlin cannot smart-cast
            // it after the null check. The !! below therefore cannot throw.
            return OralReadingLessonData(
                activityId = pbActivity.getStringActivityId(),
                picturePath = picturePath,
                audioPath = audioPath,
                scorableSentence = ScorableSentence.createFiltered(
                    oralReading.text,
                    oralReading.spoken_text,
                    scorerModelLocalUrl!!,
                    scorerModelUrl
                ),
                tips = tips
            )
        }
    }
}
