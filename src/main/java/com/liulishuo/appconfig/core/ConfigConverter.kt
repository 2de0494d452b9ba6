package com.liulishuo.appconfig.core

import com.google.gson.JsonParseException
import org.json.JSONException

interface ConfigConverter {

    /**
     * Parse raw json to config root object
     *
     * @param raw
     * @return [AppConfigRoot]
     */
    @Throws(JSONException::class, JsonParseException::class)
    fun parse(raw: String?): AppConfigRoot

    companion object ConfigConverterCompanion {
        @JvmField
        val DEFAULT_CONVERTER: ConfigConverter = GsonConfigConverter()
    }
}
