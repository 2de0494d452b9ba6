/*
 * A third always-null Callable, reached through its shared companion instance rather than new
 * objects.
 */
package com.liulishuo.lingodarwin.session.fragment

import java.util.concurrent.Callable

private class NullResultCallableSecond : Callable<Void?> {
    companion object {
        val nullResult = NullResultCallableSecond()
    }

    override fun call(): Void? {
        return null
    }
}
