package com.liulishuo.lingodarwin.loginandregister.login

import com.google.gson.k
import rx.functions.Func1

/**
 * Marks the expel check as done once the server has answered.
 */
object ExpelFlagSetter : Func1<k, Boolean> {

    /**
     * The response body is ignored; any successful reply sets the stored flag, so later checks
     * skip the request.
     */
    override fun call(t: k): Boolean {
        LoginUtil.setHasExpelSession(true)
        return true
    }
}
