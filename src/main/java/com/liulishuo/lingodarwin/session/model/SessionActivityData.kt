/*
 * Extends ActivityData with session state: an index, a total count, activity notes, an optional
 * StateUpdater and two rejoinder lists. Parcelling writes one marker int, so a round trip through
 * createFromParcel returns a new instance whose fields are all at their defaults, not the values
 * they held before.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNote
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.exercise.base.data.proto.StateUpdater

import java.util.ArrayList

class SessionActivityData : ActivityData(), Parcelable {

    var index: Int = 0
    var activityNotes: List<ActivityNote> = ArrayList()
    var totalCount: Int = 0
    /**
     * Stays null until assigned and is not restored after unparcelling.
     */
    var stateUpdater: StateUpdater? = null

    var rejoinders: List<RejoinderItem> = ArrayList()
    var rejoinderHistory: List<RejoinderItem> = ArrayList()

    override fun describeContents() = 0

    // Only a non-null marker is written; the fields themselves are not parcelled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class SessionActivityDataCreator : Parcelable.Creator<SessionActivityData> {
        override fun newArray(size: Int): Array<SessionActivityData?> = arrayOfNulls(size)
        override fun createFromParcel(source: Parcel): SessionActivityData? {
            // A nonzero marker yields a new default-constructed instance, and 0 yields null.
            return if (source.readInt() != 0) SessionActivityData() else null
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionActivityData> = SessionActivityDataCreator()
    }
}
