package com.liulishuo.lingoweb

abstract class BardAuthorizationStep(private var next: BardWebviewMethods?) : BardWebviewMethods {

    fun getNext(): BardWebviewMethods? = next

    override fun authorize(bard: Bard, notUsed: Unit, callback: Callback<BardAuthData>) {
        // Only a non-null result goes on to the next step; a null result passes its exception
        // straight to the caller.
        tryAuthorize(bard, Unit) { data, ex ->
            if (data != null)
                // Throws if the step was built without a next step.
                getNext()!!.authorize(bard, data, callback)
            else
                callback(null, ex)
        }
    }

    override fun delegate(bard: Bard, notUsed: Unit, callback: Callback<Unit>) {
        // Delegation is never handled here; it always goes to the next step, given at construction.
        next!!.delegate(bard, notUsed, callback)
    }

    abstract fun tryAuthorize(bard: Bard, url: Unit, callback: Callback<Unit>)
}
