/*
 * Defines parcelable list items for a session fragment: a base Item plus value subclasses holding
 * an int, a string, or a word entry with optional phonetic data and brief definitions. Each
 * subclass overrides writeToParcel and has its own CREATOR, and each write method writes only
 * field data, with no type tag. A parcel must therefore be read back through the CREATOR of the
 * exact class that wrote it, and the read order must mirror the write order field by field.
 * Equality and hashing are value-based throughout, so items with equal fields compare equal after
 * a parcel round trip.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Open so the subclasses below can extend it; a bare Item carries no fields and is written as a
 * single int marker.
 */
open class Item : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // ItemCreator reads this marker back, and any non-zero value rebuilds a plain Item.
        parcel.writeInt(1)
    }

    class ItemCreator : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item? =
            if (parcel.readInt() != 0) Item() else null

        override fun newArray(size: Int) = arrayOfNulls<Item>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = ItemCreator()
    }

    /**
     * Equality and hashCode both use value alone, so Empty(3) equals any other Empty(3) and hashes
     * to 3.
     */
    class Empty(val value: Int = 0) : Item() {
        override fun equals(other: Any?) =
            (this === other)
                    || (other is Empty && value == other.value)

        override fun hashCode(): Int = value

        override fun toString(): String = "Empty(v=" + value + ")"

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(value)
        }

        class EmptyCreator : Parcelable.Creator<Empty> {
            /**
             * Reads the one int written above, restoring value exactly.
             */
            override fun createFromParcel(parcel: Parcel): Empty = Empty(parcel.readInt())

            override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Empty> = EmptyCreator()
        }
    }

    /**
     * The default of an empty reason means Line() equals every other Line whose reason is also
     * empty.
     */
    class Line(val reason: String = "") : Item() {
        override fun equals(other: Any?) =
            (this === other)
                    || (other is Line && reason == other.reason)

        override fun hashCode(): Int = reason.hashCode()

        override fun toString(): String = "Line(reason=" + reason + ")"

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reason)
        }

        class LineCreator : Parcelable.Creator<Line> {
            /**
             * reason is a non-null String, so writeToParcel never writes null, and the !! holds
             * for parcels written by Line.
             */
            override fun createFromParcel(parcel: Parcel): Line = Line(parcel.readString()!!)

            override fun newArray(size: Int): Array<Line?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Line> = LineCreator()
        }
    }

    /**
     * Same shape as Empty, but an Ask never equals an Empty with the same value, because equals
     * checks the concrete type.
     */
    class Ask(val value: Int = 0) : Item() {
        override fun equals(other: Any?) =
            (this === other)
                    || (other is Ask && value == other.value)

        override fun hashCode(): Int = value

        override fun toString(): String = "Ask(v=" + value + ")"

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(value)
        }

        class AskCreator : Parcelable.Creator<Ask> {
            override fun createFromParcel(parcel: Parcel): Ask = Ask(parcel.readInt())

            override fun newArray(size: Int): Array<Ask?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Ask> = AskCreator()
        }
    }

    /**
     * content has no default, so a Text must always be given a non-null string.
     */
    class Text(val content: String) : Item() {
        override fun equals(other: Any?) =
            (this === other)
                    || (other is Text && content == other.content)

        override fun hashCode(): Int = content.hashCode()

        override fun toString(): String = "Text(content=" + content + ")"

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
        }

        class TextCreator : Parcelable.Creator<Text> {
            /**
             * The !! relies on writeToParcel having written the non-null content.
             */
            override fun createFromParcel(parcel: Parcel): Text = Text(parcel.readString()!!)

            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Text> = TextCreator()
        }
    }

    /**
     * Equality and hashing use only the url string.
     */
    class Image(val url: String) : Item() {
        override fun equals(other: Any?) =
            (this === other)
                    || (other is Image && url == other.url)

        override fun hashCode(): Int = url.hashCode()

        override fun toString(): String = "Image(url=" + url + ")"

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
        }

        class ImageCreator : Parcelable.Creator<Image> {
            /**
             * The !! relies on writeToParcel having written the non-null url.
             */
            override fun createFromParcel(parcel: Parcel): Image = Image(parcel.readString()!!)

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Image> = ImageCreator()
        }
    }

    /**
     * As a data class, its equals and hashCode compare word, phonetic and briefs, and Phonetic and
     * Brief are data classes too, so the comparison is structural all the way down.
     */
    data class Word(val word: String? = null
                    , val phonetic: Phonetic? = null
                    , val briefs: List<Brief>? = null
    ) : Item(), DWRetrofitable {

        // Nullable members are preceded by a presence flag (1 = present, 0 = null)
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(word)
                // The flag is written before the nested fields, so the reader can tell whether any
                // Phonetic fields follow.
                phonetic?.also {
                    writeInt(1)
                    it.writeToParcel(parcel, 0)
                } ?: writeInt(0)
                briefs?.also {
                    writeInt(1)
                    // The count goes after the presence flag, so a null list and an empty list
                    // stay distinct; with two briefs and no phonetic the parcel holds the word
                    // string, 0, 1, 2, and then two briefs.
                    writeInt(it.size)
                    it.forEach {
                        it.writeToParcel(parcel, 0)
                    }
                } ?: writeInt(0)
            }
        }


        class WordCreator : Parcelable.Creator<Word> {
            override fun createFromParcel(parcel: Parcel): Word =
                parcel.run {
                    // Reading happens in the same order as writing: the word string, the phonetic
                    // flag and fields, then the briefs flag, the count and each brief.
                    Word(readString()
                        , if (readInt() != 0) {
                        Phonetic.CREATOR.createFromParcel(parcel)
                    } else null
                        , if (readInt() != 0) {
                        val size = readInt()
                        ArrayList<Brief>(size).apply {
                            // Runs exactly size times; with size 0 nothing is added, and an empty,
                            // non-null list comes back.
                            for (i in size downTo 1) {
                                add(Brief.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null)
                }

            override fun newArray(size: Int): Array<Word?> = arrayOfNulls(size)
        }

        /**
         * All six fields are nullable strings, written and read in one fixed order.
         */
        data class Phonetic(val value: String? = null
                            , val file: String? = null
                            , val pos: String? = null
                            , val type: String? = null
                            , val model: String? = null
                            , val modelV2: String? = null
        ) : Parcelable, DWRetrofitable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                    writeString(value)
                    writeString(file)
                    writeString(pos)
                    writeString(type)
                    writeString(model)
                    writeString(modelV2)
                }
            }


            class PhoneticCreator : Parcelable.Creator<Phonetic> {
                override fun createFromParcel(parcel: Parcel): Phonetic = parcel.run {
                    // Reading into locals keeps the read order explicit, and it must match the
                    // order of the writeString calls in writeToParcel.
                    val value = readString()
                    val file = readString()
                    val pos = readString()
                    val type = readString()
                    val model = readString()
                    val modelV2 = readString()
                    Phonetic(value, file, pos, type, model, modelV2)
                }


                override fun newArray(size: Int): Array<Phonetic?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Phonetic> = PhoneticCreator()
            }
        }

        /**
         * pos is a var, so it can be changed after construction, and because it is part of the
         * data class hashCode, changing it also changes the hash.
         */
        data class Brief(var pos: String? = null
                         , val content: String? = null
        ) : Parcelable, DWRetrofitable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                    writeString(pos)
                    writeString(content)
                }
            }

            class BriefCreator : Parcelable.Creator<Brief> {
                override fun createFromParcel(parcel: Parcel): Brief {
                    // Kotlin evaluates arguments left to right, so the first readString fills pos
                    // and the second fills content, matching the write order.
                    return parcel.run { Brief(readString(), readString()) }
                }

                override fun newArray(size: Int): Array<Brief?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Brief> = BriefCreator()
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Word> = WordCreator()
        }
    }
}
