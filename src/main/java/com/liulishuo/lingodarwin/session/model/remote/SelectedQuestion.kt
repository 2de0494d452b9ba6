/*
 * Holds one question record with seven fields and lets it travel inside Android Parcels.
 * writeToParcel writes the fields in declaration order, and the nested Creator rebuilds an
 * instance by reading them back in that same order.
 */
package com.liulishuo.lingodarwin.session.model.remote

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SelectedQuestion(
    var id: String,
    var activityID: String,
    var courseType: Int,
    var userID: String,
    var content: String,
    var image: String,
    var createdAt: String
) : Parcelable, DWRetrofitable {
    /**
     * Order here defines the Parcel layout: two strings, one Int, then four strings. Reordering
     * these writes without the same change in createFromParcel would shift every field that
     * follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(activityID)
        dest.writeInt(courseType)
        dest.writeString(userID)
        dest.writeString(content)
        dest.writeString(image)
        dest.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposed as a static field because Android looks up a Parcelable's CREATOR by reflection.
         */
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<SelectedQuestion> {
        override fun createFromParcel(source: Parcel): SelectedQuestion {
            return SelectedQuestion(
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<SelectedQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
