/*
 * A list row made of a view-type number and its text, usable by a multi-item RecyclerView adapter
 * and passable in a Parcel. The adapter gets the type through getItemType. writeToParcel writes
 * type then content, and ItemCreator, exposed as the static CREATOR, reads them back in that
 * order.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class ActivityNoteItem(private val type: Int, val content: String) : Parcelable, MultiItemEntity {

    override fun getItemType(): Int = type

    override fun writeToParcel(parcel: Parcel, flags: Int) =
            with(parcel) {
                writeInt(type)
                writeString(content)
                Unit
            }

    override fun describeContents() = 0

    class ItemCreator : Parcelable.Creator<ActivityNoteItem> {
        override fun createFromParcel(parcel: Parcel): ActivityNoteItem =
                with(parcel) {
                    // Reads the int and then the string, the same order that writeToParcel uses.
                    ActivityNoteItem(readInt(), readString())
                }

        override fun newArray(size: Int): Array<ActivityNoteItem?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean =
            if (this === other) true
            else {
                // Items with the same type and content are equal, which is consistent with
                // hashCode.
                if (other !is ActivityNoteItem) false
                else (type == other.type && content == other.content)
            }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivityNoteItem(type=$type, content=$content)"
    }

    companion object {
        @JvmField
        val CREATOR = ItemCreator()
    }
}
