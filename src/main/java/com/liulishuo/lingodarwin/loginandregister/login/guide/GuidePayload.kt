/*
 * Parcelable value handed to guide screens, holding a GuideType and its GuideText, which defaults
 * to GuideText.DEFAULT.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText

data class GuidePayload(val type: GuideType, var guideText: GuideText = GuideText.DEFAULT) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel wrote them. The type comes back by indexing
     * values() with the stored ordinal, so ordinal 2 yields the third declared constant.
     */
    constructor (source: Parcel) : this(
            GuideType.values()[source.readInt()],
            source.readParcelable<GuideText>(GuideText::class.java.classLoader)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Stored as the enum position, not the name.
            writeInt(type.ordinal)
            writeParcelable(guideText, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuidePayload> = object : Parcelable.Creator<GuidePayload> {
            override fun createFromParcel(parcel: Parcel): GuidePayload {
                return GuidePayload(parcel)
            }

            override fun newArray(size: Int): Array<GuidePayload?> {
                return arrayOfNulls(size)
            }

        }
    }
}
