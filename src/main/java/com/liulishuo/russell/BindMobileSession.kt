/*
 * Holds a bind-mobile session with its token, number and optional challenge data, and can be
 * passed as a Parcel. It also acts as a processor builder by handing those calls to a
 * BindMobileSessionBuilder tagged "bind_mobile", made from the same constructor values.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

import java.util.HashMap

data class BindMobileSession(
    private val session: String,
    val token: String,
    val mobile: String,
    val challengeInfo: Map<String, Any>?
) : Parcelable, ProcessorBuilder<BindParams, BindFinal.Response> by BindMobileSessionBuilder(
    tag = "bind_mobile",
    mobile = mobile,
    session = session,
    token = token
) {
  /**
   * Follows the order of writeToParcel: the flag byte decides whether a serialized map follows,
   * and a value that is not a Map becomes null.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      if (parcel.readByte() != 0.toByte()) parcel.readSerializable() as? Map<String, Any> else null
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(session)
    parcel.writeString(token)
    parcel.writeString(mobile)
    if (challengeInfo != null) {
      parcel.writeByte(1)
      // The map is copied into a HashMap so the object written is Serializable, whatever Map type
      // was passed in.
      parcel.writeSerializable(HashMap(challengeInfo))
    } else {
      parcel.writeByte(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<BindMobileSession> {

    override fun createFromParcel(parcel: Parcel): BindMobileSession {
      return BindMobileSession(parcel)
    }

    override fun newArray(size: Int): Array<BindMobileSession?> {
      return arrayOfNulls(size)
    }
  }
}
