package com.liulishuo.lingodarwin.exercise.readafter

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.course.assets.UrlProvider
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

/**
 * Both audioPath and the scorer model path are required; parseFromActivity throws instead of
 * building an instance without them.
 */
class ReadAfterData(private val activityId: String, val picturePath: String?, val audioPath: String, val scorableSentence: ScorableSentence, val tips: List<Tip>?) : BaseLessonData(activityId) {

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ReadAfterData) {
                val data = other
                if (activityId == data.activityId && picturePath == data.picturePath && audioPath == data.audioPath && scorableSentence == data.scorableSentence && tips == data.tips) {
                    return true
                }
            }
            return false
        }
        return true
    }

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
        // Copied to a local so the null check and the writes below see the same list.
        val tips = this.tips
        if (tips != null) {
            // A 1/0 flag comes before the list so that a null tips list and an empty one stay
            // distinct after unparceling.
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            val it = tips.iterator()
            while (it.hasNext()) {
                // Tips are written inline without type info, matching Tip.CREATOR.createFromParcel
                // in the creator.
                it.next().writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class ReadAfterDataCreator : Parcelable.Creator<ReadAfterData> {

        /**
         * Reads must follow the exact order in writeToParcel: three strings, the sentence, the
         * flag, then the count and tips.
         */
        override fun createFromParcel(input: Parcel): ReadAfterData {
            val s = input.readString()
            val s1 = input.readString()
            val s2 = input.readString()
            val sentence = input.readParcelable<ScorableSentence>(ReadAfterData::class.java.classLoader)
            val list: ArrayList<Tip>?
            if (input.readInt() != 0) {
                var readInt = input.readInt()
                list = ArrayList(readInt)
                while (readInt != 0) {
                    list.add(Tip.CREATOR.createFromParcel(input) as Tip)
                    readInt--
                }
            } else {
                list = null
            }
            return ReadAfterData(s, s1, s2, sentence, list)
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
            val s: String? = if (audioAsset != null) AssetUtils.getPath(audioAsset as UrlProvider) else null
            // The sentence audio is mandatory; a missing or null asset aborts parsing with
            // IllegalStateException.
            if (s == null) {
                val s1 = "ReadAfterData required originalAudioPath was null".toString()
                throw java.lang.IllegalStateException(s1)
            } else {
                val pictureAsset = map[readAfter.picture_id]
                val s1: String? = if (pictureAsset != null) AssetUtils.getPath(pictureAsset as UrlProvider) else null
                var s2: String? = null
                var s3: String = ""
                // The scorer is looked up by the audio id, not a separate scorer id, so it is tied
                // to the sentence audio.
                val scorerAsset = ScorerRegistry.getScorer(readAfter.audio_id, map)
                if (scorerAsset != null) {
                    s2 = AssetUtils.getPath(scorerAsset as UrlProvider)
                    // The scorer URL is kept alongside the local path; it stays empty only when no
                    // scorer was found, which then throws below.
                    s3 = scorerAsset.url.toString()
                }
                if (s2 == null) {
                    val s4 = "ReadAfter scorer model path must not null".toString()
                    throw java.lang.IllegalStateException(s4)
                }
                var list: List<Tip>? = null
                val protoTips = activity.content.tips
                // Tips stay null when the proto has none, which writeToParcel keeps separate from
                // an empty list.
                if (protoTips != null) {
                    list = protoTips.map { Tip(it.activity, it.choice, it.stem, it.chunk) }
                }
                val s4 = activity.getStringActivityId()
                val text = readAfter.text
                val spokenText = readAfter.spoken_text
                // The scorable sentence is built from both the displayed and the spoken text plus
                // the scorer model path and URL.
                val sentence = ScorableSentence.createFiltered(text, spokenText, s2, s3)
                val data = ReadAfterData(s4, s1, s, sentence, list)
                ExerciseLogger.log("ReadAfterData", "parse data: " + data)
                return data
            }
        }

    }
}
