/*
 * Parses config JSON with Gson, rejecting null, empty or whitespace-only input with JSONException
 * before Gson runs.
 */
package com.liulishuo.appconfig.core

import com.google.gson.Gson
import org.json.JSONException

class GsonConfigConverter : ConfigConverter {

    override fun parse(raw: String?): AppConfigRoot {
        if (raw.isNullOrBlank()) {
            throw JSONException("Illegal raw string:$raw")
        }
        return Gson().fromJson(raw, AppConfigRoot::class.java)
    }

}
