/*
 * Close callback model built the same way: parse delegates to the base parser with the key
 * "listener" and this class.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable
import org.json.JSONObject

class OnCloseJSCallbackModel: BaseJSCallbackModel(), Serializable {
    companion object {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun parse(json: JSONObject) =
            BaseJSCallbackModel.parse(json, "listener", OnCloseJSCallbackModel::class.java)
    }
}
