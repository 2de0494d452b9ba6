package com.liulishuo.lingodarwin.loginandregister.login

import com.google.gson.JsonElement
import rx.functions.Func1

/**
 * Marks the expel check as done once the server has answered.
 */
object ExpelFlagSetter : Func1<JsonElement, Boolean> {

    /**
     * The response body is ignored; any successful reply sets the stored flag, so later checks
     * skip the request.
     */
    override fun call(t: JsonElement): Boolean {
        LoginUtil.setHasExpelSession(true)
        return true
    }
}
