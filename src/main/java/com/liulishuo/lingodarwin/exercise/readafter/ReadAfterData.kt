/*
 * Holds what a read-after exercise needs: the activity id, an optional picture path, a required
 * reference audio path, a ScorableSentence and optional tips. parseFromActivity resolves the
 * audio, picture and scorer assets from the map and throws if the audio or scorer path cannot be
 * resolved. It then maps the proto tips to Tip and builds the sentence from the text, the spoken
 * text and the scorer location. writeToParcel and ReadAfterDataCreator share one field order, with
 * a flag that tells null tips apart from a present list.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

class ReadAfterData(private val activityId: String, val picturePath: String?, val audioPath: String, val scorableSentence: ScorableSentence, val tips: List<Tip>?) : BaseLessonData(activityId) {

    /**
     * Equal when it is the same instance or when all five fields match; null picture paths or null
     * tip lists match each other.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ReadAfterData) {
                if (activityId == other.activityId && picturePath == other.picturePath && audioPath == other.audioPath && scorableSentence == other.scorableSentence && tips == other.tips) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Folds the five fields in constructor order with a factor of 31, a null picture path or tip
     * list contributing 0.
     */
    override fun hashCode(): Int {
        val i1 = activityId.hashCode() * 31
        val i2 = (i1 + (picturePath?.hashCode() ?: 0)) * 31
        val i3 = (i2 + audioPath.hashCode()) * 31
        val i4 = (i3 + scorableSentence.hashCode()) * 31
        return i4 + (tips?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ReadAfterData(activityId=" + activityId + ", picturePath=" + picturePath + ", audioPath=" + audioPath + ", scorableSentence=" + scorableSentence + ", tips=" + tips + ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(picturePath)
        parcel.writeString(audioPath)
        parcel.writeParcelable(scorableSentence, flags)
        // Copied to a local so the null check holds for the writes below. The layout is flag 1,
        // size, then each tip's fields, or just flag 0, so a null list and an empty list stay
        // distinct after unparceling.
        val tips = this.tips
        if (tips != null) {
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            val it = tips.iterator()
            while (it.hasNext()) {
                // Tips are written without class information and read back directly with
                // Tip.CREATOR, so both sides must agree on Tip's field layout.
                it.next().writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class ReadAfterDataCreator : Parcelable.Creator<ReadAfterData> {

        override fun createFromParcel(input: Parcel): ReadAfterData {
            val activityId = input.readString()
            val picturePath = input.readString()
            val audioPath = input.readString()
            val sentence = input.readParcelable<ScorableSentence>(ReadAfterData::class.java.classLoader)
            val list: ArrayList<Tip>?
            if (input.readInt() != 0) {
                var readInt = input.readInt()
                list = ArrayList(readInt)
                while (readInt != 0) {
                    list.add(Tip.CREATOR.createFromParcel(input))
                    readInt--
                }
            } else {
                list = null
            }
            return ReadAfterData(activityId, picturePath, audioPath, sentence, list)
        }

        override fun newArray(size: Int): Array<ReadAfterData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReadAfterData> = ReadAfterDataCreator()

        fun parseFromActivity(activity: Activity, map: Map<String, Asset?>): ReadAfterData {
            val readAfter = activity.content.darwin_comprehension.read_after
            val audioAsset = map[readAfter.audio_id]
            // The reference audio is mandatory: a missing or null asset for audio_id ends parsing
            // with IllegalStateException.
            val audioPath: String? = if (audioAsset != null) AssetUtils.getPath(audioAsset) else null
            if (audioPath == null) {
                throw java.lang.IllegalStateException("ReadAfterData required originalAudioPath was null")
            } else {
                val pictureAsset = map[readAfter.picture_id]
                val picturePath: String? = if (pictureAsset != null) AssetUtils.getPath(pictureAsset) else null
                var scorerPath: String? = null
                var scorerUrl: String = ""
                // The scorer is looked up with the same audio_id used for the reference audio. If
                // no scorer asset comes back, scorerPath stays null and the check below throws, so
                // the initial scorerUrl never reaches createFiltered.
                val scorerAsset = ScorerRegistry.getScorer(readAfter.audio_id, map)
                if (scorerAsset != null) {
                    scorerPath = AssetUtils.getPath(scorerAsset)
                    scorerUrl = scorerAsset.url.toString()
                }
                if (scorerPath == null) {
                    throw java.lang.IllegalStateException("ReadAfter scorer model path must not null")
                }
                var list: List<Tip>? = null
                val protoTips = activity.content.tips
                if (protoTips != null) {
                    // Each proto tip's activity, choice, stem and chunk go into a Tip in that
                    // order; null proto tips keep the list null rather than empty.
                    list = protoTips.map { Tip(it.activity, it.choice, it.stem, it.chunk) }
                }
                val activityId = activity.getStringActivityId()
                val text = readAfter.text
                val spokenText = readAfter.spoken_text
                val sentence = ScorableSentence.createFiltered(text, spokenText, scorerPath, scorerUrl)
                val data = ReadAfterData(activityId, picturePath, audioPath, sentence, list)
                ExerciseLogger.log("ReadAfterData", "parse data: " + data)
                return data
            }
        }

    }
}
