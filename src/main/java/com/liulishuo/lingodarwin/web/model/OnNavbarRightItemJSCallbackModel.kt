/*
 * Callback model for the right navbar item; parse delegates to the base parser with the key
 * "listener" and this class.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable
import org.json.JSONObject

class OnNavbarRightItemJSCallbackModel: BaseJSCallbackModel(), Serializable {
    companion object {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun parse(json: JSONObject) =
            BaseJSCallbackModel.parse(json, "listener", OnNavbarRightItemJSCallbackModel::class.java)
    }
}
