/*
 * Builds ChooseAllWordsData from an Activity's choose_all_words content, resolving the question
 * audio through an id-to-asset map. It rejects invalid content with IllegalStateException.
 * @Parcelize generates the parceling code for the result.
 */
package com.liulishuo.lingodarwin.exercise.choosewords

import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.entity.WordStem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChooseAllWordsData(
    val stems: List<WordStem>,
    val questionAudio: String?, // optional
    var keyword: String?, // optional
    val trText: String?, // optional
    val tips: List<Tip>?
) : LessonData(), Parcelable {

    companion object {
        fun parse(activity: Activity, id2Asset: Map<String, Asset>): ChooseAllWordsData {
            return activity.content.darwin_comprehension.choose_all_words.let {
                // The translation text comes only from an AudioAsset, while the URL is taken from
                // whatever asset the id maps to. An unknown id leaves both null.
                val audioAsset = id2Asset[it.audio_id] as? AudioAsset
                val trText = audioAsset?.plainText
                val text = it.text
                val audioUrl =
                    id2Asset[it.audio_id]?.let { asset -> AssetUtils.getUrl(asset) }
                // At least one of text or audio is required. For example, an empty text with an
                // audio_id missing from the map throws here.
                if (text.isNullOrEmpty() && audioUrl == null) {
                    throw IllegalStateException(
                        "ChooseAllWordsData parse: text or audio " +
                                "is required. "
                    )
                }
                val stems = it.stem.map { stm ->
                    WordStem(stm.text, stm.checked == true)
                }
                val stemSize = stems.size
                // The stem count must be 4 to 6, so 3 or 7 stems throw.
                if (stemSize < 4 || stemSize > 6) {
                    throw IllegalStateException("ChooseAllWords parse: answerStems must in range 4..6")
                }
                // Counts stems whose correct flag is set. With 6 stems, 5 correct passes, while 6
                // correct or 1 correct throws.
                val correctCount = stems.filter { it.correct }.size
                if (correctCount < 2 || correctCount > 5) {
                    throw IllegalStateException("ChooseAllWords parse: correct answerStems must in range 2..5")
                }
                val tips =
                    activity.content.tips?.map { tip -> Tip(tip.activity, tip.choice, tip.stem, tip.chunk) }
                // Positional mapping: the audio URL becomes questionAudio, the content text
                // becomes keyword, and the asset's plain text becomes trText.
                return@let ChooseAllWordsData(stems.toList(), audioUrl, text, trText, tips)
            }
        }
    }
}
