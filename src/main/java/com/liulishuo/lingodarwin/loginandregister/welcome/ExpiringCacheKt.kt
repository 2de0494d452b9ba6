package com.liulishuo.lingodarwin.loginandregister.welcome

import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import java.net.URL
import kotlin.reflect.KProperty

operator fun <T> ExpiringCache<T>.getValue(thisRef: Any?, property: KProperty<*>): T? =
    getValue()

// Creates a cache whose value is read as JSON from the url on the IO scheduler; failures deliver null.
inline operator fun <reified T : Any> ExpiringCache.Companion.invoke(
    ttlMillis: Long,
    refreshAfterMillis: Long,
    url: String
): ExpiringCache<T> = ExpiringCache(ttlMillis, refreshAfterMillis) { callback: (T?) -> Unit ->
    Schedulers.io().scheduleDirect {
        try {
            // Blocking network read, hence the IO scheduler; any parse or IO error still invokes
            // the callback so the refreshing flag is reset.
            val value = URL(url).openConnection().getInputStream().use {
                Gson().fromJson(it.bufferedReader(), T::class.java)
            }
            callback.invoke(value)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.invoke(null)
        }
    }
}
