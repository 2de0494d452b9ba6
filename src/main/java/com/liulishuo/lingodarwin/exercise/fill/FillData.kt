/*
 * Holds the parcelable lesson data for a click-and-drag fill exercise: the word and answer info,
 * an optional translation audio path, and optional tips. fromActivity builds it from an Activity
 * proto and an asset map, and resolves asset ids to local URLs. writeToParcel and
 * CREATOR.createFromParcel must read and write fields in the same order.
 */
package com.liulishuo.lingodarwin.exercise.fill

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.SentenceStem
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.fill.widget.FillAnswerAreaView

class FillData(
    val info: FillAnswerAreaView.ClickAndDragInfo,
    val trAudioPath: String?,
    val tips: List<TipSentence>?
) : LessonData(), Parcelable {

    /**
     * No file descriptors are written, so no special content flags apply.
     */
    override fun describeContents() = 0

    /**
     * Order is info, audio path, a null flag, then count and items; createFromParcel reads in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        info.writeToParcel(parcel, 0)
        parcel.writeString(trAudioPath)
        // The 1/0 flag keeps a null list distinct from an empty one. Two tips write 1, 2, tip,
        // tip; a null list writes only 0.
        if (tips != null) {
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            tips.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FillData> {
            override fun createFromParcel(source: Parcel): FillData {
                return FillData(
                    FillAnswerAreaView.ClickAndDragInfo.CREATOR.createFromParcel(source),
                    source.readString(),
                    if (source.readInt() != 0) {
                        ArrayList<TipSentence>().also { list ->
                            repeat(source.readInt()) {
                                list.add(TipSentence.CREATOR.createFromParcel(source))
                            }
                        }
                    } else null
                )
            }

            override fun newArray(size: Int): Array<FillData?> = arrayOfNulls(size)
        }

        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): FillData {
            val activityData = activity.content.darwin_comprehension.click_and_drag

            val wordList = ArrayList<FillAnswerAreaView.ClickAndDragInfo.Word>(activityData.stem.size)
            val allBlankWord = arrayListOf<SentenceStem>()
            // Blank stems produce no Word. A word is delayed when the stem just before it, in the
            // original list, is blank: stems ["I", "", "go"] yield I (no delay) and go (delay).
            activityData.stem.forEachIndexed { index, stem ->
                if (stem.text.isNullOrBlank()) {
                    return@forEachIndexed
                }
                val shouldDelay = if (index >= 1) {
                    activityData.stem[index - 1].text.isNullOrBlank()
                } else {
                    false
                }

                // A null checked value counts as false.
                val checked = (stem.checked == true)
                wordList.add(FillAnswerAreaView.ClickAndDragInfo.Word(stem.text, checked, shouldDelay))
                allBlankWord.add(SentenceStem(checked, stem.text))
            }

            val imageUrlList = ArrayList<String>(activityData.picture_id.size)
            activityData.picture_id.forEach { id ->
                val asset = id2Asset[id]!!
                imageUrlList.add(AssetUtils.getLocalURL(asset))
            }

            // Copies the answer list so that ClickAndDragInfo gets its own ArrayList.
            val answerList = ArrayList(activityData.answer)
            val clickAndDragInfo = FillAnswerAreaView.ClickAndDragInfo(wordList, imageUrlList, answerList)

            // A missing translation audio asset leaves the audio path null rather than failing.
            val tr = id2Asset[activity.content.darwin_comprehension.tr_audio_id]
            val tailAudioUrl = tr?.let { AssetUtils.getLocalURL(it) }

            // When the activity has no tips, tipList is null and is passed to TipSentence.from as
            // null.
            val tipList = activity.content.tips?.map {
                com.liulishuo.lingodarwin.exercise.base.agent.Tip(
                    activities = it.activity,
                    choices = it.choice,
                    stems = it.stem,
                    chunks = it.chunk
                )
            }

            return FillData(clickAndDragInfo, tailAudioUrl, TipSentence.from(tipList))
        }
    }
}
