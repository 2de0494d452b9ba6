/*
 * Implements AuthBase by forwarding every property to one AuthBase taken from Login.env, so the
 * default PredefAuthenticator members run against that environment's network, base URL, platform
 * and identifiers.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.view.LayoutInflater
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.api.predef.PredefAuthenticator
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.ui.env

/**
 * Delegates [AuthBase] to [Login.env]; the [PredefAuthenticator] members keep their default implementations.
 */
class LoginAuthDelegate(internal val phoneAuthStep: Login.PhoneAuthStep, internal val inflater: LayoutInflater, internal val fragment: PhoneNumberFragment) : PredefAuthenticator, AuthBase {
    /**
     * Read once when the delegate is built, so a later value of Login.env is not picked up by this
     * instance.
     */
    private val authBase: AuthBase = Login.env

    override val appIdKind: AppIdKind
        get() = authBase.appIdKind

    override val baseURL: String
        get() = authBase.baseURL

    override val clientPlatform: String
        get() = authBase.clientPlatform

    /**
     * deviceId is a Context extension declared in AuthBase, so calling it needs authBase as the
     * dispatch receiver; the receiver is saved first because inside with, this refers to authBase.
     */
    override val Context.deviceId: String
        get() {
            val context = this
            return with(authBase) { context.deviceId }
        }

    override val network: RequestSender
        get() = authBase.network

    override val poolId: String
        get() = authBase.poolId

    override val prelude: Prelude
        get() = authBase.prelude
}
