package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.center.config.ApiHost

/**
 * The sign-in (russell) settings of the app. [baseURL] is the sign-in server's address, the
 * setting `lingodarwin.account.baseUrl` ([ApiHost.getAccountUrl]), without the trailing '/': the
 * russell endpoints (`/api/v2/...`) are appended to it.
 */
object LoginAuthConfig {
    val baseURL: String
        get() = ApiHost.getAccountUrl().trimEnd('/')
}
