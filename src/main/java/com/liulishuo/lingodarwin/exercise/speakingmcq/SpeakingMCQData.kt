/*
 * Holds one speaking multiple-choice exercise: prompt text, resolved audio and picture paths, the
 * answer options, scorer metadata and the score model location. SpeakingMCQDataFactory builds it
 * from a lesson Activity and its asset map, requires exactly one checked option and stores that
 * option's index in the metadata. The class is Parcelable, so writeToParcel and
 * SpeakingMCQDataParcelCreator have to write and read the same fields in the same order, with each
 * answer list preceded by its size. findCheckedIndex gives the correct option's position, which
 * SpeakingMCQAgent compares with the recognized choice.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.course.assets.UrlProvider
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingMCQ
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId

class SpeakingMCQData(
    val text: String?,
    val audioURL: String?,
    val trAudio: String?,
    val picturePath: String?,
    val answers: List<SpeakingMCQ.Answer>,
    val scorerMetaData: SpeakingMCQMetaData,
    private val activityId: String,
    var shuffledAnswers: List<SpeakingMCQ.Answer>,
    val scoreModelPath: String?,
    val scoreModelRemoteUrl: String?
) : BaseLessonData(activityId), Parcelable {

    class SpeakingMCQDataParcelCreator : Parcelable.Creator<SpeakingMCQData> {
        override fun createFromParcel(parcel: Parcel): SpeakingMCQData {
            val text = parcel.readString()
            val audioUrl = parcel.readString()
            val trAudio = parcel.readString()
            val picturePath = parcel.readString()

            // The size written by writeToParcel both presizes the list and says how many answer
            // records follow; each record is read in place by SpeakingMCQ.Answer.CREATOR, which
            // moves the parcel position forward.
            val answerCount = parcel.readInt()
            val answers = ArrayList<SpeakingMCQ.Answer>(answerCount)
            repeat(answerCount) {
                answers.add(SpeakingMCQ.Answer.CREATOR.createFromParcel(parcel))
            }

            val scorerMetaData = SpeakingMCQMetaData.CREATOR.createFromParcel(parcel)

            // writeToParcel always writes a non-null activityId, so the !! holds for parcels that
            // writer produced; a null read here throws NullPointerException.
            val activityId = parcel.readString()!!

            val shuffledCount = parcel.readInt()
            val shuffledAnswers = ArrayList<SpeakingMCQ.Answer>(shuffledCount)
            repeat(shuffledCount) {
                shuffledAnswers.add(SpeakingMCQ.Answer.CREATOR.createFromParcel(parcel))
            }
            val scoreModelPath = parcel.readString()
            val scoreModelRemoteUrl = parcel.readString()

            return SpeakingMCQData(
                text = text,
                audioURL = audioUrl,
                trAudio = trAudio,
                picturePath = picturePath,
                answers = answers,
                scorerMetaData = scorerMetaData,
                activityId = activityId,
                shuffledAnswers = shuffledAnswers,
                scoreModelPath = scoreModelPath,
                scoreModelRemoteUrl = scoreModelRemoteUrl
            )
        }

        override fun newArray(size: Int): Array<SpeakingMCQData?> {
            return arrayOfNulls(size)
        }
    }

    class SpeakingMCQDataFactory {
        fun fromActivity(activity: Activity, map: Map<String, Asset>): SpeakingMCQData {
            val darwinSpeakingMCQ = activity.content.darwin_comprehension.speaking_mcq
            // A missing asset id leaves the path null instead of failing; the same holds for
            // trAudio and picturePath.
            val audioUrl =
                map[darwinSpeakingMCQ.audio_id]?.let { AssetUtils.resolvePath(it) }
            val trAudio =
                map[activity.content.darwin_comprehension.tr_audio_id]?.let {
                    AssetUtils.resolvePath(
                        it
                    )
                }
            // Null or blank text becomes null, so an empty prompt is never passed on as text.
            val text = darwinSpeakingMCQ.text.takeIf { !it.isNullOrBlank() }
            val picturePath =
                map[darwinSpeakingMCQ.picture_id]?.let { AssetUtils.resolvePath(it) }
            // refText and the answer list are required; if either is null, IllegalStateException
            // is thrown and no data is built.
            val refText = darwinSpeakingMCQ.ref_text
                ?: throw IllegalStateException("Speaking MCQ algorithm refText must not be null")
            val answers = darwinSpeakingMCQ.answer
                ?: throw IllegalStateException("Speaking MCQ question answers must not be null")
            if (answers.isEmpty()) throw IllegalStateException("Speaking MCQ answer must not be empty")
            // Exactly one option must have checked == true, and null counts as unchecked. Example:
            // the flags [false, true, null] pass with correctIndex 1, while [true, true, false] or
            // [false, null] throw.
            if (answers.count { it.checked == true } != 1) throw IllegalStateException("Speaking MCQ answer must have only one correct option")
            val correctIndex = answers.indexOfFirst { it.checked == true }
            // getScorer can return null, and then both the model path and the remote url stay
            // null.
            val scorerAsset = ScorerRegistry.getScorer(darwinSpeakingMCQ.scorer_id, map)
            val scoreModelPath = scorerAsset?.let { AssetUtils.resolvePath(scorerAsset as UrlProvider) }
            // With no scorer asset or no url this is null, not the string "null".
            val scoreModelRemoteUrl = scorerAsset?.url?.toString()
            val shuffledAnswers = emptyList<SpeakingMCQ.Answer>()

            // ref_index stores the same index that findCheckedIndex later recomputes from answers.
            val meta = SpeakingMCQMetaData(refText = refText, ref_index = correctIndex)
            val data = SpeakingMCQData(
                text = text,
                audioURL = audioUrl,
                trAudio = trAudio,
                picturePath = picturePath,
                answers = answers,
                scorerMetaData = meta,
                activityId = activity.getStringActivityId(),
                shuffledAnswers = shuffledAnswers,
                scoreModelPath = scoreModelPath,
                scoreModelRemoteUrl = scoreModelRemoteUrl
            )

            return data
        }
    }

    /**
     * Returns -1 when no option is checked, which the factory rejects for data it builds; if
     * several were checked, the first one would win.
     */
    fun findCheckedIndex(): Int {
        // 找到正确答案的索引
        return this.answers.indexOfFirst { answer ->
            // checked 属性是可空的，需要处理 null 的情况
            answer.checked == true
        }
    }

    /**
     * Compares all ten constructor values, including the private activityId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SpeakingMCQData) return false

        return text == other.text &&
            audioURL == other.audioURL &&
            trAudio == other.trAudio &&
            picturePath == other.picturePath &&
            answers == other.answers &&
            scorerMetaData == other.scorerMetaData &&
            activityId == other.activityId &&
            shuffledAnswers == other.shuffledAnswers &&
            scoreModelPath == other.scoreModelPath &&
            scoreModelRemoteUrl == other.scoreModelRemoteUrl
    }

    override fun hashCode(): Int {
        // Combines the same ten values as equals using the multiply-by-31 scheme; each null field
        // adds 0 (Kotlin's nullable hashCode also gives 0 for null text), so objects that are
        // equal get equal hashes.
        var result = text.hashCode()
        result = 31 * result + (audioURL?.hashCode() ?: 0)
        result = 31 * result + (trAudio?.hashCode() ?: 0)
        result = 31 * result + (picturePath?.hashCode() ?: 0)
        result = 31 * result + answers.hashCode()
        result = 31 * result + scorerMetaData.hashCode()
        result = 31 * result + activityId.hashCode()
        result = 31 * result + shuffledAnswers.hashCode()
        result = 31 * result + (scoreModelPath?.hashCode() ?: 0)
        result = 31 * result + (scoreModelRemoteUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpeakingMCQData(text=$text, audioURL=$audioURL, trAudio=$trAudio, picturePath=$picturePath, answers=$answers, scorerMetaData=$scorerMetaData, activityId=$activityId, shuffledAnswers=$shuffledAnswers, scoreModelPath=$scoreModelPath, scoreModelRemoteUrl=$scoreModelRemoteUrl)"
    }

    override fun describeContents(): Int = 0

    /**
     * The field order must match createFromParcel exactly, so adding a field means changing both
     * methods in the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(audioURL)
        parcel.writeString(trAudio)
        parcel.writeString(picturePath)
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, 0)
        }
        scorerMetaData.writeToParcel(parcel, 0)
        parcel.writeString(activityId)
        parcel.writeInt(shuffledAnswers.size)
        shuffledAnswers.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(scoreModelPath)
        parcel.writeString(scoreModelRemoteUrl)
    }

    companion object {
        @JvmField
        val FACTORY = SpeakingMCQDataFactory()

        @JvmField
        val CREATOR = SpeakingMCQDataParcelCreator()
    }
}
