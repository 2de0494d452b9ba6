/*
 * Parcelable holder of four nullable phone-login strings, which can also be built from an
 * AliLoginPhoneInfo2. writeToParcel and the creator write and read the strings in the same order.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.os.Parcel
import android.os.Parcelable

data class AliLoginPhoneInfo(
    val phoneNumber: String?,
    val vendor: String?,
    val protocolName: String?,
    val protocolUrl: String?
) : Parcelable {
    internal constructor(ext: AliLoginPhoneInfo2) : this(
        ext.phoneNumber,
        ext.vendor,
        ext.protocolName,
        ext.protocolUrl
    )

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel, which reads the four strings back by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(vendor)
        dest.writeString(protocolName)
        dest.writeString(protocolUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AliLoginPhoneInfo> = AliLoginPhoneInfoCreator()
    }

    class AliLoginPhoneInfoCreator : Parcelable.Creator<AliLoginPhoneInfo> {
        override fun createFromParcel(source: Parcel): AliLoginPhoneInfo {
            return AliLoginPhoneInfo(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<AliLoginPhoneInfo?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }
}
