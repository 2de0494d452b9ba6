/*
 * Stores a Fragment property in the Fragment's arguments Bundle under the property's name, using
 * caller-supplied read and write functions; map wraps those functions with conversions to derive a
 * delegate of another type.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class ArgsDelegate<P>(
  val getArgument: Bundle.(key: String) -> P?,
  val setArgument: Bundle.(key: String, value: P?) -> Unit
) {
  @Suppress("UNCHECKED_CAST")
  operator fun getValue(thisRef: Fragment, property: KProperty<*>): P? = thisRef.arguments?.run { getArgument(property.name) }

  operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: P?) {
    // A missing arguments Bundle is created on the first write.
    thisRef.arguments = thisRef.arguments.let { oldB ->
      (oldB ?: Bundle()).apply { setArgument(property.name, value) }
    }
  }

  fun <A> map(from: (P?) -> A?, to: (A?) -> P?): ArgsDelegate<A> = ArgsDelegate(
      getArgument = { from(getArgument(it)) },
      setArgument = { key, value -> setArgument(key, to(value)) }
  )
}
