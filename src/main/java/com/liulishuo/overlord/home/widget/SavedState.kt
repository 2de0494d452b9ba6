/*
 * View saved state that carries one Int on top of the parent's state. writeToParcel writes the
 * parent's state first and then the Int. The parcel constructor reads them back in that same
 * order, so the two must change together. CREATOR restores through the constructor and passes the
 * class loader on when Android supplies one.
 */
package com.liulishuo.overlord.home.widget

import android.os.Parcel
import android.os.Parcelable
import androidx.customview.view.AbsSavedState

internal class SavedState : AbsSavedState {
    /**
     * Stays 0 when built from a superState, until the owning view sets it.
     */
    var savedValue: Int = 0

    constructor(superState: Parcelable) : super(superState)

    constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader) {
        savedValue = parcel.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(savedValue)
    }

    companion object SavedStateCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(parcel: Parcel, loader: ClassLoader): SavedState {
                return SavedState(parcel, loader)
            }

            override fun createFromParcel(parcel: Parcel): SavedState {
                // Without a loader, null is passed on to the parent's restore.
                return SavedState(parcel, null)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
