/*
 * Takes a fetched JSON config from the overlord service and stores its "host" string under the
 * "overlordCdnHost" preference key.
 */
package com.liulishuo.lingodarwin.app

import android.text.TextUtils
import com.google.gson.JsonElement
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences

class OverlordCdnHostConsumer<T> : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        // Throws ClassCastException for a non-JsonElement value, and asJsonObject throws for a
        // non-object.
        val jsonElement = (t as JsonElement)
        val hostElement = jsonElement.asJsonObject.get("host")
        // A missing, JSON-null or empty host leaves the stored value unchanged.
        if (hostElement == null || hostElement.isJsonNull) return
        val host = hostElement.asString
        if (!TextUtils.isEmpty(host)) {
            CommonSharedPreferences.getInstance().putString("overlordCdnHost", host)
        }
    }
}
