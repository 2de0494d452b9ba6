/*
 * Holds a cloze exercise: a flat list of words in which paragraph-end markers are mixed in, the
 * featured words in order as the answer, an optional translation-audio URL and optional tip
 * sentences, one per paragraph. fromActivity builds this from the activity proto and an asset map.
 * writeToParcel and ClozeDataCreator must keep the same field order: word count and words, answer
 * list, URL, then a presence flag, a count and the tip sentences. equals and hashCode compare all
 * four fields by value.
 */
package com.liulishuo.lingodarwin.exercise.cloze

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.SentenceStem
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.cloze.widget.ClozeWordView

class ClozeData(
    val clozeWords: List<ClozeWordView.ClozeWord>,
    val answer: List<String>,
    val trAudioUrl: String?,
    val tipSentenceList: List<TipSentence>?
) : LessonData(), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ClozeData &&
                clozeWords == other.clozeWords &&
                answer == other.answer &&
                trAudioUrl == other.trAudioUrl &&
                tipSentenceList == other.tipSentenceList
    }

    override fun hashCode(): Int {
        var hash = clozeWords.hashCode()
        // Combines the fields with multiplier 31, and a null field contributes 0.
        hash = 31 * hash + answer.hashCode()
        hash = 31 * hash + (trAudioUrl?.hashCode() ?: 0)
        hash = 31 * hash + (tipSentenceList?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        return "ClozeData(clozeWords=$clozeWords, answer=$answer, trAudioUrl=$trAudioUrl, tipSentenceList=$tipSentenceList)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The count goes first so the creator knows how many readParcelable calls to make.
            writeInt(clozeWords.size)
            clozeWords.forEach { writeParcelable(it, flags) }
            writeStringList(answer)
            writeString(trAudioUrl)
            // A leading 1/0 marks whether the tip sentence list is present.
            tipSentenceList?.run {
                writeInt(1)
                writeInt(size)
                // Each TipSentence writes itself with flags 0 and is read back through
                // TipSentence.CREATOR in the same order.
                forEach { it.writeToParcel(this@apply, 0) }
            } ?: run {
                writeInt(0)
            }
        }
    }

    class ClozeDataCreator : Parcelable.Creator<ClozeData> {
        override fun createFromParcel(source: Parcel): ClozeData {
            return ClozeData(
                arrayListOf<ClozeWordView.ClozeWord>().apply {
                    repeat(source.readInt()) {
                        add(source.readParcelable(ClozeData::class.java.classLoader))
                    }
                },
                source.createStringArrayList(),
                source.readString(),
                if (source.readInt() == 0)
                    null
                else
                    arrayListOf<TipSentence>().apply {
                        repeat(source.readInt()) {
                            add(TipSentence.CREATOR.createFromParcel(source))
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<ClozeData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ClozeData> = ClozeDataCreator()

        fun fromActivity(
            activity: Activity,
            id2Asset: Map<String, Asset>
        ): ClozeData {
            // Null when the translation-audio asset id is not in id2Asset.
            val trAudioUrl = id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.let { asset ->
                AssetUtils.getLocalURL(asset)
            }
            val data = activity.content.darwin_comprehension.cloze
            val clozeWords = arrayListOf<ClozeWordView.ClozeWord>()
            val answer = arrayListOf<String>()
            val tips = activity.content.tips?.map { tip -> Tip(tip.activity, tip.choice, tip.stem, tip.chunk) }
            // tipSentences is null when tips are missing or empty. In that case the add below is
            // skipped and the tips sublist is never evaluated.
            val tipSentences = if (tips?.isNotEmpty() == true) arrayListOf<TipSentence>() else null
            // sentenceStart indexes into tips. Each featured stem uses up one tip, in document
            // order.
            var sentenceStart = 0
            data.paragraphs.forEach { paragraph ->
                val tipSentence = arrayListOf<SentenceStem>()
                var nClozeWordInSentence = 0
                paragraph.stems.forEach { stem ->
                    val word = stem.text
                    // A null checked value counts as not featured.
                    val featured = stem.checked == true
                    // The hints are a copy of stem.answers in random order, so the order can
                    // differ on each call.
                    val hints = mutableListOf<String>().apply {
                        addAll(stem.answers)
                        shuffle()
                    }
                    val clozeWord =
                        ClozeWordView.ClozeWord(word, featured, false, hints)
                    clozeWords.add(clozeWord)
                    if (featured) {
                        nClozeWordInSentence += 1
                        answer.add(stem.text)
                        tipSentence.add(SentenceStem(true, clozeWord.text))
                    } else {
                        tipSentence.add(SentenceStem(false, clozeWord.text))
                    }
                }
                // Marks the end of a paragraph.
                val newlineWord = ClozeWordView.ClozeWord("", false, true, listOf(""))
                clozeWords.add(newlineWord)
                // A paragraph with no featured stems adds no TipSentence and uses no tips. For
                // example, featured counts 2, 0 and 1 give the tip ranges [0,2) and [2,3). If tips
                // has fewer entries than the featured stems, subList throws
                // IndexOutOfBoundsException.
                if (nClozeWordInSentence > 0) {
                    tipSentences?.add(
                        TipSentence(
                            tipSentence,
                            tips?.subList(sentenceStart, sentenceStart + nClozeWordInSentence)
                        )
                    )
                    sentenceStart += nClozeWordInSentence
                }
            }
            // clozeWords is empty only when there are no paragraphs, and answer is empty when no
            // stem is featured. In either case require throws IllegalArgumentException.
            require(clozeWords.size > 0 && answer.size > 0)
            return ClozeData(clozeWords, answer, trAudioUrl, tipSentences)
        }
    }
}
