package com.liulishuo.lingodarwin.loginandregister

import android.content.Context
import com.liulishuo.lingodarwin.center.BuildConfig
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.loginandregister.russell.RussellWrapper
import com.liulishuo.plugin.PluginManager
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory

/**
 * The sign-in (russell) settings of the app, the environment its auth flows run in
 * (RealNameAuth, RussellLoginPlugin, the sign-in screens delegate to it). [baseURL] is the sign-in
 * server's address, the setting `lingodarwin.account.baseUrl` ([ApiHost.getAccountUrl]), without
 * the trailing '/': the russell endpoints (`/api/v2/...`) are appended to it.
 */
object LoginAuthConfig : AuthBase {
    override fun getBaseURL(): String = ApiHost.getAccountUrl().trimEnd('/')

    /** The app signs in as itself: the LLS package as LLS, this app as DARWIN. */
    override fun getAppIdKind(): AppIdKind = if (BuildConfig.IS_LLS_PACKAGE) AppIdKind.LLS else AppIdKind.DARWIN

    override fun getClientPlatform(): String = AuthBase.RussellConfigDefaults.defaultClientPlatform(this)

    /** The sign-in server's account pool of the app's users: the setting `lingodarwin.account.poolId`. */
    override fun getPoolId(): String = System.getProperty("lingodarwin.account.poolId", "")

    /**
     * The app's prelude (built once, at the first flow): russell's default one, layered by
     * [RussellWrapper] with the app's sign-in pages, its email sign-in, the confirmation of new
     * accounts, the agreement and, on the Huawei channel, Huawei's sign-in; a finished sign-in
     * stores the user (SetUserUseCase).
     */
    private val appPrelude: Prelude by lazy { RussellWrapper.wrap(AuthBase.RussellConfigDefaults.defaultPrelude(this)) }

    override fun getPrelude(): Prelude = appPrelude

    /** One sender (one OkHttp client) for all sign-in requests. */
    private val sender: RequestSender by lazy { RequestFactory.createCall() }

    override fun getNetwork(): RequestSender = sender

    override fun getDeviceId(context: Context): String = ContextHelper.getDeviceId(context)

    /**
     * The admin (the host app that the admin plugin bridges to, [HostBridge]) is there and ready:
     * it takes over the account checks, so the real-name checks are skipped.
     */
    val isAdminEnabled: Boolean
        get() = PluginManager.safeGet(HostBridge::class.java).isHostReady
}
