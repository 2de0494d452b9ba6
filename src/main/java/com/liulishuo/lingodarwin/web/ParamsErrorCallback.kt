/*
 * Turns a description string into a failed result for a callback that takes a boolean and an
 * error, tagged with the parameter-error code.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.lingodarwin.web.model.CallbackError
import com.liulishuo.lingodarwin.web.model.CallbackErrorCode

internal class ParamsErrorCallback(
    private val jsCallback: (Boolean, CallbackError?) -> Unit
) : (String) -> Unit {

    override fun invoke(desc: String) {
        jsCallback(false, CallbackError(CallbackErrorCode.PARAMS_ERROR.code, desc))
    }
}
