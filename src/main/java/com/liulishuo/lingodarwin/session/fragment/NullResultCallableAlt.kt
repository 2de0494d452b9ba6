/*
 * Another Callable that always returns null, exposed through one shared companion instance.
 */
package com.liulishuo.lingodarwin.session.fragment

import java.util.concurrent.Callable

private class NullResultCallableAlt : Callable<Void?> {
    companion object {
        val nullResult = NullResultCallableAlt()
    }

    override fun call(): Void? {
        return null
    }
}
