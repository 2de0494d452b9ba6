package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The session of a mobile verification whose code the server has sent by SMS: the code the user
 * types is answered to this session, which gives the account.
 */
@Keep data class VerifyMobileWithoutCode(
    val mobile: String,
    val session: String,
    val challengeInfo: Map<String, Any>?
) : ProcessorSource<String, AuthenticationResult> by SmsChallengeBuilder(
    "verify_mobile_code",
    mobile,
    false,
    session
), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readByte() != 0.toByte()) {
            @Suppress("UNCHECKED_CAST")
            parcel.readSerializable() as? Map<String, Any>
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeString(session)
        if (challengeInfo != null) {
            parcel.writeByte(1.toByte())
            parcel.writeSerializable(HashMap(challengeInfo))
        } else {
            parcel.writeByte(0.toByte())
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VerifyMobileWithoutCode> {
        override fun createFromParcel(parcel: Parcel): VerifyMobileWithoutCode = VerifyMobileWithoutCode(parcel)

        override fun newArray(size: Int): Array<VerifyMobileWithoutCode?> = arrayOfNulls(size)
    }
}
