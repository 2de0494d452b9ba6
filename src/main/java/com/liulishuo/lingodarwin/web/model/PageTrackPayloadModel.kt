/*
 * Builds a serializable page-tracking payload from a JSON object: parse takes pageName and
 * category, then copies each remaining key's string value into paramsMap.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.brick.util.JsonUtils

import java.io.Serializable
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

data class PageTrackPayloadModel(var pageName: String,
                                 var category: String,
                                 var paramsMap: HashMap<String, String>) : Serializable {

    companion object {
        @Throws(JSONException::class)
        fun parse(jsonParam: JSONObject): PageTrackPayloadModel {
            val pageName = JsonUtils.getString(jsonParam, "pageName")
            // Removing each named key before the loop keeps it out of paramsMap, and also changes
            // the caller's object.
            jsonParam.remove("pageName")

            val category = JsonUtils.getString(jsonParam, "category")
            jsonParam.remove("category")

            val map = HashMap<String, String>()
            jsonParam.keys().forEach {
                // getString may throw JSONException, which parse declares.
                map[it] = jsonParam.getString(it)
            }

            return PageTrackPayloadModel(pageName, category, map)
        }
    }
}
