/*
 * Holds one vocabulary flash card (a word, its phonetic entries and its brief lines) and carries
 * it across Android Parcels. The companion create builds it from an Activity proto and turns the
 * phonetic audio file id into a local URL through the asset map. Each nested type has its own
 * Creator that reads fields in the order writeToParcel wrote them. The outer writeToParcel writes
 * each list as a count followed by its items, and VocabularyFlashCardCreator reads that count to
 * know how many nested records to pull.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getLocalURL
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity

data class VocabularyFlashCardData(
        val word: String,
        val phonetic: List<Phonetic>,
        val brief: List<WordBrief>
) : LessonData(), Parcelable {

    /**
     * Phonetic text paired with an audio location; after create, file holds a local URL rather
     * than an asset id.
     */
    data class Phonetic(val value: String, val file: String) : Parcelable {
        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<Phonetic> = PhoneticCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(value)
                writeString(file)
            }
        }

        class PhoneticCreator : Parcelable.Creator<Phonetic> {
            /**
             * Reads value then file, matching writeToParcel's order; swapping either side would
             * mix up the two strings.
             */
            override fun createFromParcel(source: Parcel): Phonetic =
                    Phonetic(source.readString(), source.readString())

            override fun newArray(size: Int): Array<out Phonetic?> = arrayOfNulls(size)
        }
    }

    /**
     * One brief line; create stores pos with a trailing space so FlashCardView can join pos and
     * content directly.
     */
    data class WordBrief(val pos: String, val content: String) : Parcelable {
        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<WordBrief> = WordBriefCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(pos)
                writeString(content)
            }
        }

        class WordBriefCreator : Parcelable.Creator<WordBrief> {
            /**
             * Reads pos then content, the order writeToParcel wrote them.
             */
            override fun createFromParcel(source: Parcel): WordBrief =
                    WordBrief(source.readString(), source.readString())

            override fun newArray(size: Int): Array<out WordBrief?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Throws IllegalStateException if word is null, if phonetic or word_brief is null or
         * empty, or if id2Asset has no local URL for the first phonetic's file.
         */
        fun create(activity: Activity, id2Asset: Map<String, Asset>): VocabularyFlashCardData {
            val word = activity.content.darwin_comprehension.vocabulary_flash_card.word
                ?: throw IllegalStateException("word is null")
            val phonetic = activity.content.darwin_comprehension.vocabulary_flash_card.phonetic
                ?.takeIf { it.isNotEmpty() }
                ?: throw IllegalStateException("phonetic is null or empty")
            // Fails the same way as the word and phonetic checks, so a built card never has an
            // empty brief list.
            val brief = activity.content.darwin_comprehension.vocabulary_flash_card.word_brief
                ?.takeIf { it.isNotEmpty() }
                ?: throw IllegalStateException("Check failed.")

            val firstPhonetic = phonetic.first()
            // Only the first phonetic is kept, and its file becomes the local URL of the asset
            // keyed by that file id. The result therefore always holds exactly one Phonetic.
            val originalAudioPath = id2Asset[firstPhonetic.file]
                    ?.getLocalURL()
                    ?: throw IllegalStateException("originalAudioPath is null or empty")
            // Each brief gets a space appended to pos, so pos "n." and content "apple" later
            // render as "n. apple" when FlashCardView concatenates them.
            return VocabularyFlashCardData(
                    word,
                    listOf(Phonetic(firstPhonetic.value, originalAudioPath)),
                    brief.map { WordBrief("${it.pos} ", it.content) }
            )
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<VocabularyFlashCardData> = VocabularyFlashCardCreator()
    }

    class VocabularyFlashCardCreator : Parcelable.Creator<VocabularyFlashCardData> {
        override fun newArray(size: Int): Array<out VocabularyFlashCardData?> = arrayOfNulls(size)

        /**
         * Reads word, then a phonetic count and that many Phonetic records, then a brief count and
         * that many WordBrief records; this must stay in step with writeToParcel or later fields
         * are read from the wrong offsets.
         */
        override fun createFromParcel(source: Parcel): VocabularyFlashCardData {
            return VocabularyFlashCardData(
                    source.readString(),
                    mutableListOf<Phonetic>().also { list ->
                        repeat(source.readInt()) {
                            list.add(Phonetic.CREATOR.createFromParcel(source))
                        }
                    },

                    mutableListOf<WordBrief>().also { list ->
                        repeat(source.readInt()) {
                            list.add(WordBrief.CREATOR.createFromParcel(source))
                        }
                    }
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(word)
            // The size written first tells createFromParcel how many Phonetic records follow; a
            // card from create writes 1 here.
            writeInt(phonetic.size)
            for (p in phonetic) {
                // Writes into the same parcel with flags 0, so the nested fields sit inline right
                // after the count.
                p.writeToParcel(this, 0)
            }

            writeInt(brief.size)
            for (b in brief) {
                b.writeToParcel(this, 0)
            }
        }
    }
}
