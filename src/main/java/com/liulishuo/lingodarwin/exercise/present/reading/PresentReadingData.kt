/*
 * Builds and carries the data for a reading presentation: a title, the passage flattened into one
 * string, and optional picture and audio file paths. parseFromActivity pulls the passage out of an
 * Activity proto, resolves its picture and audio ids against an asset map and concatenates the
 * sentences. The result travels through Parcel, with writeToParcel and PresentReadingDataCreator
 * sharing one field order.
 */
package com.liulishuo.lingodarwin.exercise.present.reading

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBPassage

class PresentReadingData(val title: String, val passage: String, val picturePath: String?, val audioPath: String?) :
    LessonData() {

    override fun describeContents(): Int = 0

    /**
     * Equal when it is the same instance or when all four fields match; two null paths count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is PresentReadingData) {
                val data = other
                if (title == data.title && passage == data.passage && picturePath == data.picturePath && audioPath == data.audioPath) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Combines the fields in constructor order with a factor of 31, a null path contributing 0, so
     * objects equal under equals hash alike.
     */
    override fun hashCode(): Int {
        val i1 = title.hashCode() * 31
        val i2 = (i1 + passage.hashCode()) * 31
        val i3 = (i2 + (picturePath?.hashCode() ?: 0)) * 31
        return i3 + (audioPath?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "PresentReadingData(title=" + title + ", passage=" + passage + ", picPath=" + picturePath + ", audioPath=" + audioPath + ")"
    }

    /**
     * Writes the four strings in constructor order; createFromParcel reads them back in that same
     * order, so reordering either side would swap fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(passage)
        parcel.writeString(picturePath)
        parcel.writeString(audioPath)
    }

    class PresentReadingDataCreator : Parcelable.Creator<PresentReadingData> {

        override fun createFromParcel(input: Parcel): PresentReadingData {
            return PresentReadingData(input.readString(), input.readString(), input.readString(), input.readString())
        }

        override fun newArray(size: Int): Array<PresentReadingData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PresentReadingData> =
            PresentReadingDataCreator()

        fun parseFromActivity(
            activity: Activity,
            map: Map<String, Asset?>
        ): PresentReadingData {
            val passage: PBPassage =
            activity.content.darwin_presentation.reading.passage
            // An id missing from the map, or mapped to null, leaves the path null rather than
            // failing.
            val pictureAsset = map[passage.picture_id]
            val picturePath: String? = if (pictureAsset != null) AssetUtils.getPath(pictureAsset) else null
            var audioPath: String? = null
            val audioAsset = map[passage.audio_id]
            if (audioAsset != null) {
                audioPath = AssetUtils.getPath(audioAsset)
            }
            // Sentences are joined by spaces, paragraphs by line breaks
            val builder = StringBuilder()
            val size = passage.paragraphs.size
            for (i1 in 0 until size) {
                val it = passage.paragraphs[i1].sentences.iterator()
                while (true) {
                    if (!it.hasNext()) {
                        break
                    }
                    builder.append(it.next().text)
                    builder.append(" ")
                }
                // Every sentence, including the last of a paragraph, is followed by a space, and
                // only paragraphs before the last get a newline: paragraphs holding sentences A, B
                // and then C produce "A B " + "\n" + "C ".
                if (i1 != passage.paragraphs.size - 1) {
                    builder.append("\n")
                }
            }
            return PresentReadingData(passage.title, builder.toString(), picturePath, audioPath)
        }
    }
}
