/*
 * Parcelable front for the reset-code step: it keeps session, uid and isSignup, builds a
 * ResetPasswordCodeRequest from them, and forwards invoke, build and tag to it. This lets the step
 * be carried between Android components in a Parcel and then run.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.russell.internal.Either

data class ResetPasswordWithoutCode(
    private val session: String,
    private val uid: String,
    private val isSignup: Boolean
): Parcelable, Processor<String, ResetWithoutPassword> {

    /**
     * Declared in the body, so the data class's equals and hashCode ignore it; each instance,
     * including unparcelled ones, builds its own from the three fields.
     */
    private val delegate = ResetPasswordCodeRequest(session, uid, isSignup)

    /**
     * Reads in the order writeToParcel writes: session, then uid, then the isSignup byte, where
     * any nonzero value means true. A null string fails the !! check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(session)
        parcel.writeString(uid)
        parcel.writeByte(if (isSignup) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun invoke(input: Envelope<String>, authFlow: AuthFlow, context: Context, callback: (Either<Throwable, Envelope<ResetWithoutPassword>>) -> Unit): () -> Unit {
        return delegate(input, authFlow, context, callback)
    }

    override fun AuthFlow.invoke(input: String, android: Context, callback: (Either<Throwable, ResetWithoutPassword>) -> Unit) =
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
    companion object CREATOR : Parcelable.Creator<ResetPasswordWithoutCode> {
        override fun createFromParcel(parcel: Parcel): ResetPasswordWithoutCode {
            return ResetPasswordWithoutCode(parcel)
        }

        override fun newArray(size: Int): Array<ResetPasswordWithoutCode?> {
            return arrayOfNulls(size)
        }
    }
}
