/*
 * Holds a quiz result as a count of correct answers and a count of wrong answers, where the wrong
 * answers can carry tips made of typed notes, and lets the whole tree pass through an Android
 * Parcel. Each class writes its fields in a fixed order, and its creator reads them back in that
 * same order. Lists are written with their size first, so the reader knows how many child records
 * follow. Children are written inline by their own writeToParcel, so each parent creator must call
 * the child creators in the matching sequence.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class CorrectFaultResult(
    /**
     * 正确题目数
     */
    val correct: Correct,
    /**
     * 错误题目数
     */
    val fault: Fault

) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes correct, then fault, back to back with no markers between them, so
     * CorrectFaultResultCreator must read them in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        correct.writeToParcel(dest, 0)
        fault.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CorrectFaultResult> = CorrectFaultResultCreator()
    }

    class CorrectFaultResultCreator : Parcelable.Creator<CorrectFaultResult> {
        /**
         * Reads Correct before Fault to mirror writeToParcel. Swapping them would hand each number
         * to the wrong object and throw off every read after it.
         */
        override fun createFromParcel(source: Parcel): CorrectFaultResult =
                CorrectFaultResult(Correct.CREATOR.createFromParcel(source),
                        Fault.CREATOR.createFromParcel(source))

        override fun newArray(size: Int): Array<CorrectFaultResult?> = arrayOfNulls(size)
    }

    @SuppressLint("ParcelCreator")
    data class Correct(
        val number: Int
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(number)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Correct> = CorrectCreator()
        }

        class CorrectCreator : Parcelable.Creator<Correct> {
            override fun createFromParcel(source: Parcel): Correct = Correct(source.readInt())

            override fun newArray(size: Int): Array<Correct?> = arrayOfNulls(size)
        }
    }

    @SuppressLint("ParcelCreator")
    data class Fault(val number: Int, val tips: List<ResultTip> = emptyList()) : Parcelable, DWRetrofitable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is number, tip count, then each tip. For example, 3 wrong answers with two
         * tips writes 3, 2, tip one, tip two.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(number)
            dest.writeInt(tips.size)
            tips.forEach { it.writeToParcel(dest, 0) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Fault> = FaultCreator()
        }

        class FaultCreator : Parcelable.Creator<Fault> {
            override fun createFromParcel(source: Parcel): Fault {
                val number = source.readInt()
                // The count written by writeToParcel sets how many ResultTip records the loop
                // reads. A count of 0 gives an empty list.
                val tipsCount = source.readInt()
                val tips = mutableListOf<ResultTip>()
                (0 until tipsCount).forEach { _ ->
                    tips.add(ResultTip.CREATOR.createFromParcel(source))
                }

                return Fault(number, tips)
            }

            override fun newArray(size: Int): Array<Fault?> = arrayOfNulls(size)
        }
    }

    @SuppressLint("ParcelCreator")
    data class ResultTip(
        val title: String = "",
        val noteItem: MutableList<NoteItem> = mutableListOf()
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is title, note count, then each NoteItem in list order. ResultTipCreator
         * reads back the same sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeInt(noteItem.size)
            noteItem.forEach { it.writeToParcel(dest, 0) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResultTip> = ResultTipCreator()
        }

        class ResultTipCreator : Parcelable.Creator<ResultTip> {
            override fun createFromParcel(source: Parcel): ResultTip {
                val title = source.readString()
                // The size decides how many NoteItem records are read before control returns to
                // FaultCreator for the next tip.
                val size = source.readInt()
                val noteItem = mutableListOf<NoteItem>()
                (0 until size).forEach { _ ->
                    noteItem.add(NoteItem.CREATOR.createFromParcel(source))
                }
                return ResultTip(title, noteItem)
            }

            override fun newArray(size: Int): Array<ResultTip?> = arrayOfNulls(size)

        }
    }

    @SuppressLint("ParcelCreator")
    data class NoteItem(
        val type: Int,
        val content: String
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The type int comes before the content string. NoteItemCreator reads them in that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeString(content)
        }

        companion object {
            /**
             * Codes that the type field is compared against: 1 for a text note, 2 for an image
             * note.
             */
            const val TYPE_TEXT = 1
            const val TYPE_IMG = 2

            @JvmField
            val CREATOR: Parcelable.Creator<NoteItem> = NoteItemCreator()
        }

        class NoteItemCreator : Parcelable.Creator<NoteItem> {
            override fun createFromParcel(source: Parcel): NoteItem = NoteItem(source.readInt(), source.readString())

            override fun newArray(size: Int): Array<NoteItem?> = arrayOfNulls(size)

        }
    }
}
