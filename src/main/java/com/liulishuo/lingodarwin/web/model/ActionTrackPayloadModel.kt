/*
 * Builds an action-tracking payload by merging page-level tracking data with the fields of an
 * action JSON object. The map is filled with page_name and category first, then the page's own
 * params, then every remaining action field. Later entries overwrite earlier keys with the same
 * name, so action fields win.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

data class ActionTrackPayloadModel(
    var action: String,
    var paramsMap: HashMap<String, String>
) : java.io.Serializable {
    companion object {
        @Throws(JSONException::class)
        fun parse(actionParam: JSONObject, model: PageTrackPayloadModel?): ActionTrackPayloadModel {
            val action = JsonSafeHelper.getString(actionParam, "action")
            // Removing action changes the caller's JSONObject and keeps the action name out of
            // paramsMap.
            actionParam.remove("action")
            val paramsMap = HashMap<String, String>()
            paramsMap["page_name"] = model?.pageName ?: ""
            paramsMap["category"] = model?.category ?: ""
            paramsMap.putAll(model?.paramsMap ?: HashMap())

            val iterator = actionParam.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // getString turns numbers and booleans into their text form.
                val value = actionParam.getString(key)
                paramsMap[key] = value
            }
            return ActionTrackPayloadModel(action, paramsMap)
        }
    }
}
