/*
 * Wraps a no-argument function so that invoking it just runs that function.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class DoneCallback(private val done: () -> Unit) : () -> Unit {
    override fun invoke() = done()
}
