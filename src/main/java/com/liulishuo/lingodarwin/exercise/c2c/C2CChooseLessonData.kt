/*
 * Holds the data for a choose exercise built from the Activity proto, and carries it across a
 * Parcel. fromActivity reads the c2c_choose content and turns each answer into a C2COption.
 * writeToParcel and C2CChooseLessonDataCreator must keep the same field order and the same types.
 * The options are written as a count and then each option in turn.
 */
package com.liulishuo.lingodarwin.exercise.c2c

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoose

class C2CChooseLessonData(
    private val taskType: String,
    private val taskTitle: String,
    val infoInstruction: String?,
    val picUrl: String?,
    val stemText: String,
    val taskRef: String,
    val options: List<C2COption>,
    val hint: String?,
    val role: Int
) : LessonData() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(taskType)
            writeString(taskTitle)
            writeString(infoInstruction)
            writeString(picUrl)
            writeString(stemText)
            writeString(taskRef)
            // The count goes before the options so the creator knows how many to read back; an
            // empty list writes 0 and reads back as an empty list.
            writeInt(options.size)
            // Each option writes itself into the same Parcel with flags 0, so the reader relies on
            // C2COption.CREATOR reading exactly what this wrote, or every field after it shifts.
            options.forEach { it.writeToParcel(this, 0) }
            writeString(hint)
            writeInt(role)
        }
    }

    companion object {
        @JvmField
        val CREATOR = C2CChooseLessonDataCreator()

        fun fromActivity(activity: Activity, assetMap: Map<String, Asset>): C2CChooseLessonData {
            val c2cChoose = activity.content.darwin_comprehension.c2c_choose
            return C2CChooseLessonData(
                c2cChoose.task_type,
                c2cChoose.task_title,
                c2cChoose.info_instruction,
                AssetTextLookup.lookupText(c2cChoose.pic_id, assetMap),
                c2cChoose.stem_text,
                c2cChoose.task_ref,
                c2cChoose.answers.map {
                    // A null checked flag is taken as false, so an unmarked answer counts as not
                    // checked.
                    C2COption(it.text, it.checked ?: false)
                },
                c2cChoose.hint,
                c2cChoose.role
            )
        }
    }
}

class C2CChooseLessonDataCreator : Parcelable.Creator<C2CChooseLessonData> {
    override fun createFromParcel(parcel: Parcel): C2CChooseLessonData {
        return with(parcel) {
            val taskType = readString()
            val taskTitle = readString()
            val infoInstruction = readString()
            val picUrl = readString()
            val stemText = readString()
            val taskRef = readString()
            // The reads mirror writeToParcel field for field, so adding or moving a field means
            // changing both sides in the same order.
            val optionsSize = readInt()
            // List(optionsSize) runs the builder once for each index in order, consuming the
            // options one after another from the Parcel.
            val options = List(optionsSize) { C2COption.CREATOR.createFromParcel(this) }
            val hint = readString()
            val role = readInt()
            C2CChooseLessonData(
                taskType,
                taskTitle,
                infoInstruction,
                picUrl,
                stemText,
                taskRef,
                options,
                hint,
                role
            )
        }
    }

    override fun newArray(size: Int): Array<C2CChooseLessonData?> {
        return arrayOfNulls(size)
    }
}
