/*
 * Builds a speaking-link exercise's data from an Activity proto and its asset map, and carries
 * that data across Android Parcels. fromActivity turns asset ids into local paths, shuffles the
 * stems for display, looks up a scorer model and builds one or more tr answers. writeToParcel and
 * CREATOR must keep the same field order, and the nested scorer metadata and answers are written
 * inline by their own parcel code.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.toPath
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId

data class SpeakingLinkData(
        val picturePath: String?,
        val audioPath: String?,
        val questionStems: List<String>,
        val originStems: List<String>,
        val scorerMetaData: SpeakingLinkScorerMetaData,
        val activityId: String,
        val scoreModelPath: String?,
        val scoreModelRemoteUrl: String?,
        val trAnswers: List<SpeakingLinkTRAnswer>
) : BaseLessonData(activityId), Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeakingLinkData> {
            // Fields are read in exactly the order writeToParcel writes them, and the count read
            // here is the size prefix written just before the answers.
            override fun createFromParcel(source: Parcel): SpeakingLinkData {
                val picturePath = source.readString()
                val audioPath = source.readString()
                val question = source.createStringArrayList()
                val originStems = source.createStringArrayList()
                val scorerMetaData = SpeakingLinkScorerMetaData.CREATOR.createFromParcel(source)
                val activityId = source.readString()
                val scoreModelPath = source.readString()
                val scoreModelRemoteUrl = source.readString()
                val trAnswerSize = source.readInt()
                return SpeakingLinkData(
                        picturePath,
                        audioPath,
                        question,
                        originStems,
                        scorerMetaData,
                        activityId,
                        scoreModelPath,
                        scoreModelRemoteUrl,
                        ArrayList<SpeakingLinkTRAnswer>(trAnswerSize).apply {
                            // (1..n).count() equals n, so this reads n answers; when n is 0 the
                            // range is empty and nothing is read.
                            repeat((1..trAnswerSize).count()) {
                                add(SpeakingLinkTRAnswer.CREATOR.createFromParcel(source))
                            }
                        })
            }

            override fun newArray(size: Int): Array<SpeakingLinkData?> {
                return arrayOfNulls(size)
            }
        }

        fun fromActivity(activity: Activity, assets: Map<String, Asset>): SpeakingLinkData {

            //访问所需字段
            val itemObj = activity.content.darwin_comprehension
            val item = itemObj.speaking_link
            val stem = item.text
            val info = item.stems
            // An id that is missing from the map gives a null asset and so a null path, which the
            // nullable fields accept.
            val audioAsset = assets[item.audio_id]
            val audiPath = audioAsset?.toPath()
            val pictureAsset = assets[item.picture_id]
            val picturePath = pictureAsset?.toPath()
            val trAudioAsset = assets[activity.content.darwin_comprehension.tr_audio_id]
            val trAudioPath = trAudioAsset?.toPath()

            // An empty stems list is rejected before any shuffling or building of the reference
            // text.
            if (info.isEmpty()) {
                throw IllegalStateException("Speaking Link answerStems must be no empty")
            }
            // The shuffled copy becomes questionStems for display, while info keeps its original
            // order as originStems.
            val infoItem = ArrayList(info)
            infoItem.shuffle()

            //scorer & meta
            val scoreModelAsset = ScorerRegistry.getScorer(item.delite_scorer_id, assets)
            val scoreModelPath = scoreModelAsset?.toPath()
            // With no scorer asset this stays null, not the string "null".
            val remoteUrl = scoreModelAsset?.url?.toString()
            // With no answers, a single answer is built from the item text, the stems and the
            // comprehension-level tr audio. Otherwise each answer resolves its own tr audio id.
            val trAnswers = if (item.answers == null || item.answers.isEmpty()) {
                //没有answers时，只使用 text 和 stems
                listOf(SpeakingLinkTRAnswer(trAudioPath, stem, info))
            } else {
                item.answers.map {
                    SpeakingLinkTRAnswer(assets[it.tr_audio_id]?.toPath(), it.tr_text, it.stems)
                }
            }

            // Every stem is lowercased and the stems are joined with a pipe, so Hello and Good
            // Morning give "hello|good morning".
            val metaData = SpeakingLinkScorerMetaData(refText = info.joinToString(separator = "|", transform = String::toLowerCase))

            return SpeakingLinkData(
                    picturePath,
                    audiPath,
                    infoItem,
                    info,
                    metaData,
                    activity.getStringActivityId(),
                    scoreModelPath = scoreModelPath,
                    scoreModelRemoteUrl = remoteUrl,
                    trAnswers = trAnswers
            )
        }
    }

    override fun describeContents() = 0

    /**
     * Nested objects are written with flags 0, and the answer count goes before the answers so
     * that CREATOR knows how many to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(picturePath)
        dest.writeString(audioPath)
        dest.writeStringList(questionStems)
        dest.writeStringList(originStems)
        scorerMetaData.writeToParcel(dest, 0)
        dest.writeString(activityId)
        dest.writeString(scoreModelPath)
        dest.writeString(scoreModelRemoteUrl)
        dest.writeInt(trAnswers.size)
        trAnswers.forEach { it.writeToParcel(dest, 0) }
    }
}
