/*
 * Holds the session, token and e-mail so this bind step can travel in a Parcel. All processing is
 * delegated to a BindEmailSessionFlow tagged "bind_email" and built from the same three values.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable processor step that binds the given e-mail address.
 */
data class BindEmailSession(private val session: String, private val token: String, private val email: String) :
    Parcelable,
    Processor<BindParams, BindFinal.Response.SetPasswordSession> by BindEmailSessionFlow("bind_email", email, session, token) {

    companion object CREATOR : Parcelable.Creator<BindEmailSession> {
        override fun createFromParcel(parcel: Parcel): BindEmailSession {
            return BindEmailSession(parcel)
        }

        override fun newArray(size: Int): Array<BindEmailSession?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them. A null string makes
     * the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(session)
        parcel.writeString(token)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

}
