/*
 * Holds a speech-scoring report: overall, integrity, fluency and pronunciation scores, per-word
 * scores broken into syllables and phones, and scores for kp nodes with byte and token ranges.
 * Every type implements Parcelable by hand, so a whole report can be written to and rebuilt from
 * an Android Parcel. Each writeToParcel writes its fields in a fixed order, and the matching
 * Creator must read them back in exactly that order. Nested objects are written inline through
 * their own writeToParcel and read back through their CREATOR. KPNodeScore and Range are also
 * Serializable.
 */
package com.liulishuo.lingodarwin.scorer.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Local Scorer Report Model
 */
data class EngzoScorerReport(
    var overall: Float = 0f,
    val words: List<Word>? = emptyList(),
    val integrity: Float = 0f,
    val fluency: Float = 0f,
    val pronunciation: Float = 0f,
    // 告诉端侧每个 kp node 的分数
    var kpNodeScoreList: List<KPNodeScore>? = null
) : Parcelable, LocalScorerReport {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * Writes overall, then the words block, integrity, fluency, pronunciation, and last the kp
     * block, matching the read order in Creator. For example, two words are written as 1, 2 and
     * then two Word records, while a null list is written as a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(overall)
        // The presence flag keeps null apart from empty: an empty list is written as 1 then 0 and
        // is read back as an empty list, not null.
        if (words != null) {
            writeInt(1)
            writeInt(words.size)
            words.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }
        writeFloat(integrity)
        writeFloat(fluency)
        writeFloat(pronunciation)
        if (kpNodeScoreList != null) {
            writeInt(1)
            // The !! is needed because kpNodeScoreList is a var, so Kotlin cannot smart-cast it to
            // non-null after the check.
            writeInt(kpNodeScoreList!!.size)
            kpNodeScoreList!!.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }
        // The with block returns its last expression, so this Unit gives writeToParcel the Unit
        // return type the override needs.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    /**
     * Returns the current value of the mutable overall field, so a change after construction shows
     * up here.
     */
    override fun overall() = overall

    class Creator : Parcelable.Creator<EngzoScorerReport> {
        override fun createFromParcel(source: Parcel) = with(source) {
            val overall = readFloat()
            // A 0 flag means null; any other value means a size and that many Word records follow.
            val words = if (readInt() == 0) {
                null
            } else {
                val size = readInt()
                ArrayList<Word>(size).apply {
                    repeat(size) {
                        add(Word.CREATOR.createFromParcel(source))
                    }
                }
            }
            val integrity = readFloat()
            val fluency = readFloat()
            val pronunciation = readFloat()
            var linkedKPNodeScoreList: ArrayList<KPNodeScore>? = null
            // Any nonzero flag counts as present, matching the 1 that writeToParcel writes.
            if (readInt() != 0) {
                val size = readInt()
                linkedKPNodeScoreList = ArrayList(size)
                repeat(size) {
                    linkedKPNodeScoreList.add(KPNodeScore.CREATOR.createFromParcel(source))
                }
            }
            // Arguments are positional and must follow the constructor order, not the order the
            // fields were read.
            EngzoScorerReport(overall, words, integrity, fluency, pronunciation, linkedKPNodeScoreList)
        }

        override fun newArray(size: Int) = arrayOfNulls<EngzoScorerReport?>(size)
    }

    data class Word(
        val word: String,
        val scores: Score,
        val syllables: List<Syllable>
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * Unlike the report lists, syllables gets no null flag and only a count, so it must be
         * non-null. The Score is written inline with no flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(word)
                scores.writeToParcel(dest, 0)
                writeInt(syllables.size)
                syllables.forEach {
                    it.writeToParcel(dest, 0)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Word> {
            override fun createFromParcel(source: Parcel) = with(source) {
                val word = readString()
                val scores = Score.CREATOR.createFromParcel(source)
                // The count is read once to build the range, and then map reads that many Syllable
                // records in order.
                val syllables = (0 until readInt()).map {
                    Syllable.CREATOR.createFromParcel(source)
                }
                Word(word, scores, syllables)
            }

            override fun newArray(size: Int) = arrayOfNulls<Word?>(size)
        }

        data class Score(
            val overall: Float = 0f,
            val pronunciation: Float = 0f,
            val linked: Int = 0,
            val linkable: Int = 0
        ) : Parcelable {

            override fun describeContents() = 0

            /**
             * with returns the result of the last writeInt, which is Unit, as the override
             * requires.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeFloat(overall)
                writeFloat(pronunciation)
                writeInt(linked)
                writeInt(linkable)
            }

            companion object {
                @JvmField
                val CREATOR = Creator()
            }

            class Creator : Parcelable.Creator<Score> {
                override fun createFromParcel(source: Parcel) = with(source) {
                    // Kotlin evaluates arguments left to right, so the reads match the write
                    // order: overall, pronunciation, linked, linkable.
                    Score(readFloat(), readFloat(), readInt(), readInt())
                }

                override fun newArray(size: Int) = arrayOfNulls<Score?>(size)
            }
        }

        data class Syllable(
            val phones: List<Phone>
        ) : Parcelable {

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    // The phone count goes first so the reader knows how many Phone records
                    // follow.
                    writeInt(phones.size)
                    for (phone in phones) {
                        phone.writeToParcel(dest, 0)
                    }
                }
            }

            class Creator : Parcelable.Creator<Syllable> {
                override fun createFromParcel(source: Parcel) = with(source) {
                    // Like Word, a bare count with no null flag, followed by that many Phone
                    // records.
                    val phones = (0 until readInt()).map {
                        Phone.CREATOR.createFromParcel(source)
                    }
                    Syllable(phones)
                }

                override fun newArray(size: Int) = arrayOfNulls<Syllable?>(size)
            }

            data class Phone(
                // grapheme(s)
                val letters: String,
                // International Phonetic Alphabet
                val ipa: String,
                val pronunciation: Int
            ) : Parcelable {

                override fun describeContents() = 0

                /**
                 * Writes letters, ipa, then pronunciation. Creator reads them back in the same
                 * order.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    with(dest) {
                        writeString(letters)
                        writeString(ipa)
                        writeInt(pronunciation)
                    }
                }

                class Creator : Parcelable.Creator<Phone> {
                    override fun createFromParcel(source: Parcel) = with(source) {
                        // Arguments are evaluated left to right, so letters is read before ipa.
                        Phone(readString(), readString(), readInt())
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Phone?>(size)
                }

                companion object {
                    @JvmField
                    val CREATOR = Creator()
                }
            }

            companion object {
                @JvmField
                val CREATOR = Creator()
            }
        }
    }

    /**
     * 告诉端侧为段句打分的时候，每个 kp node的 asr的分数
     * 内容包含 nodeId，字节中的范围等
     */
    data class KPNodeScore(
        val nodeId: String,
        val nodeScore: Int,
        val byteRange: Range,
        val tokenRange: Range
    ) : Parcelable, Serializable {
        override fun describeContents(): Int = 0
        /**
         * Both ranges are written inline, byteRange first. The reader tells them apart only by
         * that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(nodeId)
            parcel.writeInt(nodeScore)
            byteRange.writeToParcel(parcel, 0)
            tokenRange.writeToParcel(parcel, 0)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<KPNodeScore> {
            override fun createFromParcel(parcel: Parcel): KPNodeScore {
                // The two Range reads must stay in this order: the first becomes byteRange and the
                // second becomes tokenRange.
                return KPNodeScore(
                    parcel.readString(),
                    parcel.readInt(),
                    Range.CREATOR.createFromParcel(parcel),
                    Range.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<KPNodeScore?> {
                return arrayOfNulls(size)
            }
        }

        data class Range(
            val begin: Int, val end: Int
        ) : Parcelable, Serializable {
            override fun describeContents(): Int = 0
            /**
             * Each range takes two ints on the parcel, begin then end.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(begin)
                parcel.writeInt(end)
            }

            companion object {
                @JvmField
                val CREATOR = Creator()
            }

            class Creator : Parcelable.Creator<Range> {
                override fun createFromParcel(parcel: Parcel): Range {
                    // Named arguments are still evaluated in the order they are written at the
                    // call site, so begin is read before end, as written.
                    return Range(
                        begin = parcel.readInt(),
                        end = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Range?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
