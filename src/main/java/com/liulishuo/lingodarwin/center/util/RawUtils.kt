/*
 * Reads a JSON raw resource as UTF-8 text and parses it with the shared Gson parser. getObject
 * takes the target type from its reified parameter, while loadRaw needs a TypeToken from the
 * caller. Both log the exception and return null when reading or parsing throws, and both close
 * the reader in finally.
 */
package com.liulishuo.lingodarwin.center.util

import androidx.annotation.RawRes
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import java.io.BufferedReader

object RawUtils {
    inline fun <reified T> getObject(@RawRes rawId: Int): T? {
        var temp: T? = null
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = AppContext.getResources().openRawResource(rawId)
                    .bufferedReader(charset = Charsets.UTF_8)
            val result = bufferedReader.readText()
            // The anonymous TypeToken subclass keeps the full generic type, such as List<Item>,
            // which inline reification makes available here.
            temp = GsonHelper.jsonParser.fromJson(result, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            AppLogger.verbose("RawUtils", "getObject fail:$e")
        } finally {
            bufferedReader?.close()
        }
        return temp;
    }

    fun <T> loadRaw(@RawRes id: Int, typeToken: TypeToken<*>): T? {
        var temp: T? = null
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = AppContext.getResources().openRawResource(id)
                    .bufferedReader(charset = Charsets.UTF_8)
            val result = bufferedReader.readText()
            temp = GsonHelper.jsonParser.fromJson(result, typeToken.type)
        } catch (e: Exception) {
            AppLogger.verbose("RawUtils", "getObject fail:$e")
        } finally {
            bufferedReader?.close()
        }

        return temp
    }

}
