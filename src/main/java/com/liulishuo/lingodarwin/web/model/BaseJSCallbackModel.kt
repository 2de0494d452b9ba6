/*
 * Gives JS callback models a shared methodName field and a factory that creates any subclass by
 * reflection and fills that field from a JSON key.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject

abstract class BaseJSCallbackModel {
    companion object {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun <T : BaseJSCallbackModel> parse(
            json: JSONObject,
            methodName: String,
            classOfT: Class<T>
        ): T {
            // 此处classOfT为直接使用classOfT.class的对象,使用如下语法转化,即可在泛型的位置用上具体的类
            val instance = classOfT.newInstance()
            // The key looked up is the methodName argument, and its string value becomes the
            // instance's methodName.
            val callbackValue = JsonSafeHelper.getString(json, methodName)
            instance.methodName = callbackValue
            return instance
        }
    }


    /**
     * Set only by parse; reading it on an instance created any other way throws
     * UninitializedPropertyAccessException.
     */
    lateinit var methodName: String
}
