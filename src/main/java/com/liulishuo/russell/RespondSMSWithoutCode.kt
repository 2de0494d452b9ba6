/*
 * Describes an SMS verification step that carries a mobile number, signup flag, session and
 * optional challenge info. It gets its processor from an SmsChallengeBuilder tagged
 * "verify_sms_code", built from the first three fields. It can also be written to and restored
 * from an Android Parcel. The parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep data class RespondSMSWithoutCode(
    val mobile: String,
    val isSignup: Boolean,
    val session: String,
    val challengeInfo: Map<String, Any>?
) : ProcessorSource<String, AuthenticationResult> by SmsChallengeBuilder(
    "verify_sms_code",
    mobile,
    isSignup,
    session
), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        if (parcel.readByte() != 0.toByte()) {
            parcel.readSerializable() as? Map<String, Any>
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(mobile)
            writeByte(if (isSignup) 1 else 0)
            writeString(session)

            if (challengeInfo != null) {
                writeByte(1.toByte())
                // The map is copied into a HashMap so that the written value is Serializable,
                // which the Map interface alone does not guarantee.
                writeSerializable(HashMap(challengeInfo))
            } else {
                writeByte(0.toByte())
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RespondSMSWithoutCode> {
        override fun createFromParcel(parcel: Parcel): RespondSMSWithoutCode {
            return RespondSMSWithoutCode(parcel)
        }

        override fun newArray(size: Int): Array<RespondSMSWithoutCode?> {
            return arrayOfNulls(size)
        }
    }
}
