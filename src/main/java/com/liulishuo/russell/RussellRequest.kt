/*
 * Declares the shared fields that every request carries. Impl is a plain holder whose secondary
 * constructor copies all five fields from any other RussellRequest, which lets subclasses such as
 * RespondSms.Params extend an existing request.
 */
package com.liulishuo.russell

import androidx.annotation.Keep

@Keep interface RussellRequest {
    val poolId: String
    val clientPlatform: String
    val deviceId: String
    val isSignup: Boolean
    val appId: AppIdKind

    @Keep open class Impl(
        override val poolId: String,
        override val clientPlatform: String,
        override val deviceId: String,
        override val isSignup: Boolean,
        override val appId: AppIdKind
    ): RussellRequest {
        constructor(from: RussellRequest): this(
            from.poolId,
            from.clientPlatform,
            from.deviceId,
            from.isSignup,
            from.appId
        )
    }
}
