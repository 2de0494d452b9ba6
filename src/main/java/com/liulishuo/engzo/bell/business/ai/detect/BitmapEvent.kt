/*
 * Carries one captured frame bitmap and its index as a detection event. Two events are equal only
 * when both the index and the bitmap compare equal.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Bitmap

class BitmapEvent(val index: Int, val bitmap: Bitmap) : DetectEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapEvent) return false

        if (index != other.index) return false
        if (bitmap != other.bitmap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = index
        // This is the usual 31-multiplier mix: index 2 contributes 62 before the bitmap's hash is
        // added.
        result = 31 * result + bitmap.hashCode()
        return result
    }

    override fun toString(): String {
        return "BitmapEvent(index=$index, bitmap=$bitmap)"
    }
}
