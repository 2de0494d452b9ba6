/*
 * Wraps an integer bitmask and reports whether each of bits 1, 4, 8, 16 and 32 is set. No method
 * checks any other bit.
 */
package com.liulishuo.lingodarwin.roadmap.model

class ModeFlags(mode: Int) {
    private val mode: Int

    fun hasBit1(): Boolean {
        return mode and 1 == 1
    }

    fun hasBit4(): Boolean {
        return mode and 4 == 4
    }

    fun hasBit16(): Boolean {
        return mode and 16 == 16
    }

    fun hasBit8(): Boolean {
        return mode and 8 == 8
    }

    fun hasBit32(): Boolean {
        return mode and 32 == 32
    }

    init {
        // OR with 0 leaves the value unchanged, so the stored mask equals the argument.
        this.mode = mode or 0x0
    }

    companion object
}
