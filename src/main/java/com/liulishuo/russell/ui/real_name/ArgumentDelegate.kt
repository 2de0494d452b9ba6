/*
 * Property delegate that keeps a Fragment property in the fragment's arguments Bundle, keyed by
 * the property name, using caller-supplied Bundle read and write lambdas.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class ArgumentDelegate<P>(
        private val defaultValue: P,
        private val getArgument: Bundle.(name: String, defaultValue: P) -> P,
        private val setArgument: Bundle.(name: String, value: P) -> Unit
) {
    /**
     * Falls back to defaultValue when the fragment has no arguments Bundle or when getArgument
     * yields null.
     */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): P =
            thisRef.arguments?.getArgument(property.name, defaultValue) ?: defaultValue

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: P) {
        val bundle = thisRef.arguments ?: Bundle()
        bundle.setArgument(property.name, value)
        // Reassigning attaches a freshly created Bundle.
        thisRef.arguments = bundle
    }
}
