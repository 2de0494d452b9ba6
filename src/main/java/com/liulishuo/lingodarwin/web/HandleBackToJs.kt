/*
 * A back-press hook that hands closing over to the page when the page has registered an on-close
 * JavaScript method.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.lingodarwin.web.model.OnCloseJSCallbackModel

internal class HandleBackToJs(
    private val impl: DarwinJSHandler.InteractionLifecycleImpl
) : () -> Boolean {

    /**
     * This returns true, consuming the back press, whenever a non-empty method name is set, even
     * if no jsCallback exists to receive it. A null model, or a null or empty name, returns false.
     */
    override fun invoke(): Boolean {
        var handled = false
        val onCloseCallback: OnCloseJSCallbackModel? = impl.getOnCloseCallback()
        if (onCloseCallback != null) {
            val methodName = onCloseCallback.methodName
            if (methodName != null && methodName.length > 0) {
                val jsCallback = impl.handler.jsCallback
                if (jsCallback != null) {
                    jsCallback.invokeCallback(methodName)
                }
                handled = true
            }
        }
        return handled
    }
}
