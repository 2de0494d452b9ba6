/*
 * Wraps a no-argument function; invoking it just runs upLevel.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class RightUiAction(private val upLevel: () -> Unit) : () -> Unit {

    override fun invoke() = upLevel()

}
