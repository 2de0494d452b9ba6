/*
 * Models the rows of a daily-lesson text book list as a sealed family in which every subclass
 * returns a fixed type id from the companion constants, so a multi-item list adapter can tell its
 * rows apart. Each subclass can also be written to an Android Parcel and rebuilt from one. Every
 * writeToParcel writes its fields in a set order, and the matching Creator reads them back in
 * exactly that order, so a field change must touch both methods. Vocabulary stores its
 * Pronunciation entries inline after a count.
 */
package com.liulishuo.lingodarwin.review.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 日课文字书Item
 */
sealed class TextBookItem : MultiItemEntity, Parcelable {

    /**
     * CREATOR is declared by hand in the companion object below, so this suppression only silences
     * the lint check on each subclass.
     */
    @SuppressLint("ParcelCreator")
    class Title(val text: String) : TextBookItem() {
        override fun getItemType(): Int = TYPE_TITLE

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Title> = TitleCreator()
        }

        class TitleCreator : Parcelable.Creator<Title> {
            override fun createFromParcel(parcel: Parcel): Title {
                // Consumes the single string that writeToParcel wrote.
                return Title(parcel.readString())
            }

            override fun newArray(size: Int): Array<Title?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SuppressLint("ParcelCreator")
    class Video(val url: String,
                val subtitle: String? = null) : TextBookItem() {
        override fun getItemType(): Int = TYPE_VIDEO

        override fun describeContents(): Int = 0

        /**
         * subtitle may be null; Parcel.writeString accepts null and readString returns it, so an
         * absent subtitle survives the round trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(url)
                writeString(subtitle)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Video> = VideoCreator()
        }

        class VideoCreator : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                // Reads url first, then subtitle, matching the write order; swapping these would
                // silently exchange the two values.
                return Video(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }

        }
    }


    @SuppressLint("ParcelCreator")
    class Subtitle(val richText: String, var translation: String?) : TextBookItem() {
        override fun getItemType(): Int = TYPE_SUBTITLE

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(richText)
                writeString(translation)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Subtitle> = SubtitleCreator()
        }

        class SubtitleCreator : Parcelable.Creator<Subtitle> {
            override fun createFromParcel(parcel: Parcel): Subtitle {
                return Subtitle(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Subtitle?> {
                return arrayOfNulls(size)
            }

        }
    }

    @SuppressLint("ParcelCreator")
    class Vocabulary(val alternativeContent: List<String> = listOf(),
                     val pronunciationList: List<Pronunciation> = listOf()) : TextBookItem() {
        override fun getItemType(): Int = TYPE_VOCABULARY

        override fun describeContents(): Int = 0

        /**
         * Example layout: alternativeContent ["a","b"] with two pronunciations gives the string
         * list, then the int 2, then three strings for each entry.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeStringList(alternativeContent)
                // The size is written first because the entries follow with no list header;
                // createFromParcel needs this count to know how many to read.
                writeInt(pronunciationList.size)
                // Each entry writes its fields straight into this parcel without a class name, so
                // reading must go through Pronunciation.CREATOR directly rather than a generic
                // readParcelable.
                pronunciationList.forEach { iPronunciation ->
                    iPronunciation.writeToParcel(parcel, 0)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Vocabulary> = VocabularyCreator()
        }

        class VocabularyCreator : Parcelable.Creator<Vocabulary> {
            override fun createFromParcel(parcel: Parcel): Vocabulary {
                // The string list is read before the count, mirroring the write order; List(n)
                // then calls the creator n times in index order, and a count of 0 gives an empty
                // list.
                return Vocabulary(
                    parcel.createStringArrayList(),
                    List(parcel.readInt()) { Pronunciation.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Vocabulary?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * A nested data class that only implements Parcelable, not TextBookItem, so it never
         * becomes a list row of its own.
         */
        @SuppressLint("ParcelCreator")
        data class Pronunciation(val text: String,
                                 val url: String,
                                 val translation: String?) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeString(text)
                    writeString(url)
                    writeString(translation)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Pronunciation> = PronunciationCreator()
            }

            class PronunciationCreator : Parcelable.Creator<Pronunciation> {
                /**
                 * Reads text, url and translation in write order; translation may come back null.
                 */
                override fun createFromParcel(parcel: Parcel): Pronunciation {
                    return Pronunciation(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Pronunciation?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    @SuppressLint("ParcelCreator")
    class Picture(val url: String) : TextBookItem() {
        override fun getItemType(): Int = TYPE_PICTURE

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Picture> = PictureCreator()
        }

        class PictureCreator : Parcelable.Creator<Picture> {
            override fun createFromParcel(parcel: Parcel): Picture {
                return Picture(parcel.readString())
            }

            override fun newArray(size: Int): Array<Picture?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The only TextBookItem subclass that also implements DWRetrofitable.
     */
    @SuppressLint("ParcelCreator")
    class DialogueSentence(val avatar: String,
                           val audio: String,
                           val text: String,
                           val zhText: String? = null) : TextBookItem(),
        DWRetrofitable {

        override fun getItemType(): Int = TYPE_DIALOGUE_SENTENCE

        override fun describeContents(): Int = 0

        /**
         * Writes four strings; the optional zhText comes last and may be null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(avatar)
                writeString(audio)
                writeString(text)
                writeString(zhText)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DialogueSentence> = DlSentenceCreator()
        }

        class DlSentenceCreator : Parcelable.Creator<DialogueSentence> {
            /**
             * Expression body with an inferred return type; the four reads follow the avatar,
             * audio, text, zhText write order.
             */
            override fun createFromParcel(parcel: Parcel) =
                DialogueSentence(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<DialogueSentence>(size)
        }
    }

    /**
     * Values returned by getItemType, 0 through 5, one per subclass; they must stay distinct so
     * the adapter can map each type to its own row.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_VIDEO = 1
        const val TYPE_SUBTITLE = 2
        const val TYPE_VOCABULARY = 3
        const val TYPE_PICTURE = 4
        const val TYPE_DIALOGUE_SENTENCE = 5
    }
}
