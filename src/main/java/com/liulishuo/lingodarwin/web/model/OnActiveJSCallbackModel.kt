/*
 * Callback model with no fields of its own; parse passes the JSON, the key "listener" and this
 * class to BaseJSCallbackModel.parse.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable
import org.json.JSONObject

class OnActiveJSCallbackModel: BaseJSCallbackModel(), Serializable {
    companion object {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun parse(json: JSONObject) =
            BaseJSCallbackModel.parse(json, "listener", OnActiveJSCallbackModel::class.java)
    }
}
