package com.liulishuo.lingoweb

abstract class BardAuthorizationStep: BardWebviewMethods {
    private var next: BardWebviewMethods? = null

    fun getNext(): BardWebviewMethods? = next

    override fun authorize(bard: Bard, notUsed: Unit, callback: Callback<BardAuthData>) {
        // Only a non-null result goes on to the next step; a null result passes its exception
        // straight to the caller.
        tryAuthorize(bard, Unit) { data, ex ->
            if (data != null)
                // Throws if no next step is set.
                getNext()!!.authorize(bard, data, callback)
            else
                callback(null, ex)
        }
    }

    override fun delegate(bard: Bard, notUsed: Unit, callback: Callback<Unit>) {
        // Delegation is never handled here; it always goes to the next step, which must be set.
        next!!.delegate(bard, notUsed, callback)
    }

    abstract fun tryAuthorize(bard: Bard, url: Unit, callback: Callback<Unit>)
}
