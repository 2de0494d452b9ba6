/*
 * Builds a page-tracking payload from JSON, with event_def_id becoming eventRefId and every other
 * key copied as a string into paramsMap.
 */
package com.liulishuo.alix.model

import com.liulishuo.alix.util.JsonUtil
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

data class PageTrackPayloadModel(
    var eventRefId: String,
    var paramsMap: HashMap<String, String>
) : JSParamsModel(), Serializable {

    companion object {
        @Throws(JSONException::class)
        fun parse(jsonParam: JSONObject): PageTrackPayloadModel {
            // 1. 获取事件 id
            val eventRefId = JsonUtil.getString(jsonParam, "event_def_id")
            // 2. 删除不需要参与的字段
            jsonParam.remove("event_def_id")
            // 3. 其余字段放入参数表
            val paramsMap = hashMapOf<String, String>()
            // For {"event_def_id":"e1","page":"home"}, parse yields eventRefId "e1" and paramsMap
            // {page=home}.
            jsonParam.keys().forEach {
                paramsMap[it] = jsonParam.getString(it)
            }

            return PageTrackPayloadModel(
                eventRefId = eventRefId,
                paramsMap = paramsMap
            )
        }
    }
}
