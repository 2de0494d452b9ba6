/*
 * Carries a mobile number, token and signup flag as a verification-code request aimed at the
 * bind-mobile API, and lets Android pass it between components as a Parcel.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BindMobileCode(
  val mobile: String,
  val token: String,
  override val isSignup: Boolean
) : RequestVerificationCode(
  mobile,
  RequestVerificationCode.Api.BindApi.BindMobile(
    token
  ),
  isSignup
), Parcelable {
  /**
   * Reads the fields in the same order writeToParcel writes them; a null string throws, and any
   * nonzero byte means signup.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readByte() != 0.toByte()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(mobile)
    parcel.writeString(token)
    parcel.writeByte(if (isSignup) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<BindMobileCode> {
    override fun createFromParcel(parcel: Parcel): BindMobileCode {
      return BindMobileCode(parcel)
    }

    override fun newArray(size: Int): Array<BindMobileCode?> {
      return arrayOfNulls(size)
    }
  }
}
