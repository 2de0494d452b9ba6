/*
 * Parcelable front for the set-password step: it keeps session and isSignup, builds a
 * ResetPasswordRequest from them, and forwards invoke, build and tag to it. That way the result of
 * the reset-code chain can be carried between Android components and then run with the new
 * password.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.russell.internal.Either

data class ResetWithoutPassword(
    private val session: String,
    private val isSignup: Boolean
): Parcelable, Processor<String, AuthenticationResult>  {

    /**
     * Not a constructor property, so equals and hashCode compare only session and isSignup; each
     * instance, unparcelled ones too, builds its own.
     */
    private val delegate = ResetPasswordRequest(session, isSignup)

    /**
     * Must read in the order writeToParcel writes: the session string first, then the isSignup
     * byte, where any nonzero value means true. A null session throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(session)
        parcel.writeByte(if (isSignup) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun invoke(input: Envelope<String>, authFlow: AuthFlow, context: Context, callback: (Either<Throwable, Envelope<AuthenticationResult>>) -> Unit): () -> Unit {
        return delegate(input, authFlow, context, callback)
    }

    override fun AuthFlow.invoke(input: String, android: Context, callback: (Either<Throwable, AuthenticationResult>) -> Unit) =
        with(delegate) { invoke(input, android, callback) }

    override fun invoke() = delegate.invoke()

    override fun invoke(flag: Boolean) = delegate.invoke(flag)

    override fun build() = delegate.build()

    override val tag: String
        get() = delegate.tag

    /**
     * Named CREATOR so that Android finds it as the class's static CREATOR field when rebuilding
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ResetWithoutPassword> {
        override fun createFromParcel(parcel: Parcel): ResetWithoutPassword {
            return ResetWithoutPassword(parcel)
        }

        override fun newArray(size: Int): Array<ResetWithoutPassword?> {
            return arrayOfNulls(size)
        }
    }
}
