/*
 * Plugin entry that hands out a HuaweiApi; attach does nothing. The API forwards init, update
 * checks, sign-in and availability to HuaweiUtils, and reads the app id from a content provider.
 */
package com.liulishuo.overload.huawei

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.liulishuo.havok.HavokBridge
import com.liulishuo.havok.huawei.HuaweiBridge
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.overload.huawei.util.HuaweiUtils
import com.liulishuo.plugin.Plugin

class HuaWeiPlugin : Plugin {

    override fun getApi(): Any = createApi()

    override fun attach(context: Context) {
        // nothing to do.
    }

    /**
     * Each call builds a new, stateless implementation, and getApi returns that same kind of
     * object.
     */
    override fun createApi(): HuaweiApi = HuaWeiApiImpl()

    class HuaWeiApiImpl internal constructor() : HuaweiApi {

        override fun getAuthenticator(): HavokBridge = HuaweiBridge()

        override fun init(application: Application) {
            HuaweiUtils.init(application)
        }

        override fun checkUpdate(context: Activity) {
            HuaweiUtils.checkUpdate(context)
        }

        override fun queryUserInfo(context: Activity, callback: (Result<Map<String, Any?>>) -> Unit) {
            HuaweiUtils.signIn(context, callback)
        }

        override fun isAvailable(): Boolean = HuaweiUtils.isAvailable()

        override fun getAppId(context: Context): String? {
            val valueUri = Uri.parse("content://com.huawei.appmarket.commondata/item/3")
            // The package name is passed as the query's selection argument.
            val cursor: Cursor? = context.contentResolver.query(valueUri, null, context.packageName, null, null)

            try {
                cursor?.let {
                    it.moveToFirst()
                    // Reads column 0 of the first row. The finally block still closes the cursor
                    // on this early return.
                    return it.getString(0)
                }
            } finally {
                cursor?.close()
            }

            // Reached only when the query returned no cursor.
            return null
        }
    }
}
