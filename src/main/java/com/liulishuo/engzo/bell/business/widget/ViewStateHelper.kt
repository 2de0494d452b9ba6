/*
 * Holds a boolean state for each key of a view and turns it into DrawableStates arrays. Those
 * arrays are used to resolve ColorStateList colors and to apply drawable states. setStates and
 * reset replace the map and invalidate the view so it redraws with the new states.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt

class ViewStateHelper<K>(private val view: View) {
    private val stateMap = hashMapOf<K, Boolean>()

    fun setStates(map: Map<K, Boolean>) {
        // Replaces the old map rather than merging into it. Keys missing from the new map fall
        // back to the empty states.
        stateMap.clear()
        this.stateMap.putAll(map)
        view.invalidate()
    }

    /**
     * reset all states
     */
    fun reset() {
        stateMap.clear()
        view.invalidate()
    }

    /**
     * A true state maps to positiveStates, false maps to negativeStates, and a key with no entry
     * maps to emptyStates.
     */
    fun getStateArray(key: K): IntArray {
        stateMap[key]?.let {
            return if (it) DrawableStates.INSTANCE.positiveStates else DrawableStates.INSTANCE.negativeStates
        } ?: return DrawableStates.INSTANCE.emptyStates
    }

    @ColorInt
    fun getColor(list: ColorStateList?, key: K, @ColorInt default: Int): Int {
        // A null list returns default. Otherwise the list resolves the key's state array, and
        // default is used when the list has no match.
        return list?.getColorForState(getStateArray(key), default) ?: default
    }

    fun applyState(drawable: Drawable?, key: K) {
        drawable?.setState(getStateArray(key))
    }
}
