/*
 * Exposes the B2B live API as a plugin: getApi and createApi each return a new B2BLiveApiImpl, and
 * init does nothing.
 */
package com.liulishuo.lingodarwin.b2blive

import android.content.Context
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.plugin.Plugin

class B2BLivePlugin : Plugin {
    override fun getApi(): Any = createApi()

    override fun init(context: Context?) {}

    override fun createApi(): B2BLiveApi {
        return B2BLiveApiImpl()
    }
}
