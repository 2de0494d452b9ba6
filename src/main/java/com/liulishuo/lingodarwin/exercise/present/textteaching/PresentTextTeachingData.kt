/*
 * Turns the text-teaching part of an Activity proto into a flat, ordered list of Content items and
 * carries that list with the activity id across Parcel. parseFromActivity walks each proto content
 * entry and emits title, paragraph and bullet items in reading order. writeToParcel writes the id,
 * a count and then each item, and PresentTextTeachingDataCreator reads them back in that same
 * order. Equality and hashing cover only the id and the list.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBTextTeaching
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId

class PresentTextTeachingData(private val activityId: String, val contents: List<Content>) :
    BaseLessonData(activityId), Parcelable {

    /**
     * Equal when it is the same instance or when the ids match and the content lists are equal
     * element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is PresentTextTeachingData) {
                val data = other
                if (activityId == data.activityId && contents == data.contents) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Example: an id hash of 1 and a list hash of 2 give 1 * 31 + 2 = 33.
     */
    override fun hashCode(): Int {
        val i = activityId.hashCode() * 31
        return i + contents.hashCode()
    }

    override fun toString(): String {
        return "PresentTextTeachingData(activityId=" + activityId + ", contents=" + contents + ")"
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(activityId)
        // The count comes first so the reader knows how many parcelables follow; writeParcelable
        // also records each item's class, so different Content types can be restored.
        parcel.writeInt(contents.size)
        for (content in contents) {
            parcel.writeParcelable(content, flags)
        }
    }

    class PresentTextTeachingDataCreator : Parcelable.Creator<PresentTextTeachingData> {

        override fun createFromParcel(input: Parcel): PresentTextTeachingData {
            val s: String = input.readString()
            var readInt = input.readInt()
            val list: ArrayList<Content> =
                ArrayList(readInt)
            // Counts down from the stored size and reads one item per step, so a count of 0 yields
            // an empty list. Each item is cast back to Content, matching what writeToParcel wrote.
            while (readInt != 0) {
                list.add(
                    input.readParcelable<Parcelable>(PresentTextTeachingData::class.java.classLoader) as Content
                )
                readInt--
            }
            return PresentTextTeachingData(s, list)
        }

        override fun newArray(size: Int): Array<PresentTextTeachingData?> {
            return arrayOfNulls<PresentTextTeachingData>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresentTextTeachingData> =
            PresentTextTeachingDataCreator()

        fun parseFromActivity(
            activity: Activity,
            id2Asset: Map<String, Asset?>
        ): PresentTextTeachingData {
            val textTeaching: PBTextTeaching =
            activity.content.darwin_presentation.text_teaching.text_teaching
            val list: ArrayList<Content> =
                ArrayList<Content>()
            // One proto entry can hold a paragraph, a bullet block or both; when both are present,
            // the paragraph's items come first. Within each part the title, if present, precedes
            // its text or points, and absent fields add nothing.
            for (content in textTeaching.contents) {
                val paragraph: PBTextTeaching.Paragraph? = content.paragraph
                if (paragraph != null) {
                    val title: String? = paragraph.title
                    if (title != null) {
                        list.add(ParagraphTitle(title))
                    }
                    val paragraphText: String? = paragraph.paragraph
                    if (paragraphText != null) {
                        list.add(Paragraph(paragraphText))
                    }
                }
                val bulletPoint: PBTextTeaching.BulletPoint? = content.bullet_point
                if (bulletPoint != null) {
                    val title: String? = bulletPoint.title
                    if (title != null) {
                        list.add(BulletPointTitle(title))
                    }
                    // Each bullet string becomes its own BulletPoint item, keeping the proto's
                    // order.
                    val bulletPoints = bulletPoint.bullet_points
                    if (bulletPoints != null) {
                        for (str in bulletPoints) {
                            list.add(BulletPoint(str))
                        }
                    }
                }
            }
            val str: String = activity.getStringActivityId()
            return PresentTextTeachingData(str, list)
        }
    }
}
