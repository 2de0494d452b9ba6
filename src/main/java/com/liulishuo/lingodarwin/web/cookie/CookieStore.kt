/*
 * Keeps the cookie strings as a list under the "user.cookie" key in the app's PreferenceStore and
 * reads them back from the same key.
 */
package com.liulishuo.lingodarwin.web.cookie

import android.content.Context
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.lingodarwin.center.app.AppContext

object CookieStore {
    fun saveCookies(lstCookie: MutableList<String>) {
        PreferenceStore.get(
            AppContext.getApp() as Context
        ).putList("user.cookie", lstCookie)
    }

    fun loadCookies(): MutableList<String> {
        return PreferenceStore.get(
            AppContext.getApp() as Context
        ).getList("user.cookie", String::class.java)
    }
}
