/*
 * Models the outcome of an authentication attempt as either a finished Success or a VerifyMobile
 * step that still needs phone verification. Both can be written to an Android Parcel. Success
 * wraps an AuthenticationResult and optional challenge info. VerifyMobile carries a session and
 * builds a processor that asks for an SMS code for that session, requires the server to answer
 * with a code challenge, and passes that to verifyWithoutCodeMapper. Each creator reads fields in
 * the same order its writeToParcel writes them, and every nullable field is preceded by an int
 * flag: 1 means present, 0 means absent.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOpDisposable
import java.util.LinkedHashMap

sealed class MaybeAuthenticationResult {
    /**
     * Base behaviour throws FeatureNotSupported holding the receiver; only Success overrides it
     * here, so calling it on VerifyMobile throws.
     */
    open fun toAuthenticationResult(): AuthenticationResult {
        throw FeatureNotSupported(this)
    }

    data class Success(
            internal val result: AuthenticationResult,
            val challengeInfo: Map<String, Any?>?) : MaybeAuthenticationResult(), Parcelable {
        override fun toAuthenticationResult(): AuthenticationResult = result

        override fun describeContents(): Int = 0

        /**
         * Layout is the AuthenticationResult's own parcel form, then the flag, then size and
         * key/value pairs in map iteration order; for example {"a" to 1} writes result, 1, 1, "a",
         * 1. The incoming flags are not passed on; the inner result always gets 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            result.writeToParcel(dest, 0)
            if (challengeInfo != null) {
                dest.writeInt(1)
                dest.writeInt(challengeInfo.size)
                challengeInfo.forEach {
                    dest.writeString(it.key)
                    dest.writeValue(it.value)
                }
            } else {
                dest.writeInt(0)
            }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Success> = SuccessCreator()
        }

        class SuccessCreator : Parcelable.Creator<Success> {
            /**
             * The result must be read first because writeToParcel wrote it first. A LinkedHashMap
             * keeps the pairs in the order they were written.
             */
            override fun createFromParcel(source: Parcel): Success {
                val result = AuthenticationResult.CREATOR.createFromParcel(source)

                val map = with(source) {
                    if (readInt() != 0) {
                        val size = readInt()
                        val map = LinkedHashMap<String, Any?>(size)
                        repeat(size) {
                            val key = readString()
                            val value = readValue(Any::class.java.classLoader)
                            map[key] = value
                        }
                        map
                    } else {
                        null
                    }
                }

                return Success(result, map)
            }

            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }
    }

    data class VerifyMobile(
            val session: String,
            val challengeInfo: Map<String, Any?>?,
            val challengeType: String,
            internal val challengeParams: Parcelable?,
            internal val defaultUser: Success?) : MaybeAuthenticationResult(), Parcelable {

        /**
         * A getter, so every access builds a fresh chain: request a code through the Geetest SMS
         * flow, check the challenge type, then continue via verifyWithoutCodeMapper.
         */
        val processor: ProcessorSource<GeetestValue<String>, VerifyMobileWithoutCode>
            get() {
                val requestCode = asProcessor(getSmsWithGeetestFlow())

                // only a code challenge lets the flow go on
                val expectCodeChallenge = asProcessor { success: Envelope<GeetestValue<RequestVerificationCode>>, context: AuthContext, android: Context,
                                                       callback: (Either<Throwable, Envelope<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.VerifyCodeChallenge>>>) -> Unit ->
                    val barrier = CompositeDisposable()
                    // The barrier holds the request's disposable; once the barrier is disposed,
                    // any late answer is dropped and the callback is never called.
                    barrier += requestCode(success, context, android) { inner ->
                        if (!barrier.isDisposed()) {
                            // A challenge other than VerifyCodeChallenge throws inside the try and
                            // becomes a Left in the catch; a Left from the request passes through
                            // unchanged.
                            val checked: Either<Throwable, Pair<RequestVerificationCode, RequestVerificationCode.Challenge.VerifyCodeChallenge>> = try {
                                when (inner) {
                                    is Right -> {
                                        val (first, challenge) = inner.value.result
                                        if (challenge !is RequestVerificationCode.Challenge.VerifyCodeChallenge) {
                                            throw IllegalStateException("expecting ${RequestVerificationCode.Challenge.VerifyCodeChallenge::class.java.canonicalName}, got $challenge")
                                        }
                                        Right(first to challenge)
                                    }
                                    is Left -> inner
                                }
                            } catch (e: Throwable) {
                                Left(e)
                            }

                            // On success the outgoing envelope is built from the incoming one via
                            // replaceResult, carrying the checked pair instead of the raw answer.
                            callback(when (checked) {
                                is Right -> inner.replaceResult(checked.value)
                                is Left -> checked
                            })
                        }
                    }

                    // Returning the barrier lets the caller cancel the pending request and silence
                    // the callback.
                    barrier
                }

                val verifyWithoutCode = asProcessor(verifyWithoutCodeMapper(expectCodeChallenge))

                // Errors found before any request is started are reported at once, and a no-op
                // disposable is returned because nothing is pending.
                return ProcessorSource.create { success, context, android, callback ->
                    val fail: (Either<Throwable, Envelope<VerifyMobileWithoutCode>>) -> () -> Unit = {
                        callback(it)
                        noOpDisposable()
                    }

                    // the code request is bound to this session
                    val request: Either<Throwable, GeetestValue<RequestVerificationCode>> = try {
                        // Reuses the incoming activity and gt3Bind and ties the code request to
                        // this session's VerifyMobile API. Any exception is wrapped with the
                        // envelope's descriptors.
                        val result = success.result
                        Right(GeetestValue(result.activity, result.gt3Bind,
                                RequestVerificationCode(result.value, RequestVerificationCode.Api.VerifyMobileApi.VerifyMobile(session), true)))
                    } catch (e: Throwable) {
                        Left(ProcessorException.wrapWithDescriptors(e, success.descriptors))
                    }

                    when (request) {
                        is Left -> fail(Left(request.value))
                        is Right -> verifyWithoutCode(success.withResult(request.value), context, android, callback)
                    }
                }
            }

        override fun describeContents(): Int = 0

        /**
         * Order: session, challengeInfo flag plus pairs, challengeType, challengeParams via
         * writeParcelable, then the defaultUser flag and its body. The body is written with
         * Success.writeToParcel directly, without a class header.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(session)
            if (challengeInfo != null) {
                dest.writeInt(1)
                dest.writeInt(challengeInfo.size)
                challengeInfo.forEach {
                    dest.writeString(it.key)
                    dest.writeValue(it.value)
                }
            } else {
                dest.writeInt(0)
            }
            dest.writeString(challengeType)
            dest.writeParcelable(challengeParams, flags)
            if (defaultUser != null) {
                dest.writeInt(1)
                defaultUser.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }

        companion object {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<VerifyMobile> = VerifyMobileCreator()
        }

        class VerifyMobileCreator : Parcelable.Creator<VerifyMobile> {
            override fun createFromParcel(source: Parcel): VerifyMobile {
                val session = source.readString()

                val challengeInfo = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val challengeInfo = LinkedHashMap<String, Any?>(size)
                    repeat(size) {
                        val key = source.readString()
                        val valueIfAny = source.readValue(Any::class.java.classLoader)
                        challengeInfo[key] = valueIfAny
                    }
                    challengeInfo
                } else {
                    null
                }

                val challengeType = source.readString()
                // Uses VerifyMobile's class loader to resolve the class named in the parcel for
                // challengeParams.
                val challengeParams = source.readParcelable<Parcelable>(VerifyMobile::class.java.classLoader)

                val defaultUser = if (source.readInt() != 0) {
                    // Calls Success's creator directly because writeToParcel wrote the body
                    // without a class name; a plain readParcelable would misread it.
                    Success.CREATOR.createFromParcel(source)
                } else {
                    null
                }

                return VerifyMobile(session, challengeInfo, challengeType, challengeParams, defaultUser)
            }

            override fun newArray(size: Int): Array<VerifyMobile?> = arrayOfNulls(size)
        }

    }

    /**
     * The message embeds the data-class toString of the result that could not be converted.
     */
    data class FeatureNotSupported(
            val result: MaybeAuthenticationResult
    ) : Exception("$result is not supported by your client.")
}
