/*
 * Callable whose call always returns null; callers reuse the shared companion instance.
 */
package com.liulishuo.lingodarwin.session.fragment

import java.util.concurrent.Callable

private class NullResultCallable : Callable<Void?> {
    companion object {
        val nullResult = NullResultCallable()
    }

    override fun call(): Void? {
        return null
    }
}
