/*
 * Builds read/write optics over one held value. prismOfValue wraps the value in a mutable
 * property. prismOfProperty then pairs a ThunkGetter and a ReflectiveSetter on that property into
 * a WPrism whose source type is Unit. create and lensToW apply this to a string-keyed map, so
 * every read or write covers the whole map.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.defaultTell
import com.liulishuo.russell.internal.mutablePropertyOf
import com.liulishuo.russell.internal.wrap
import kotlin.reflect.KMutableProperty0

object MapPrismFactory {
    /**
     * A store holding [map] (null: no map yet), read and written as a whole.
     */
    @Suppress("UNCHECKED_CAST")
    fun create(map: Map<String, Any?>?): WPrism<Unit, Map<String, Any?>> =
        prismOfValue(map) as WPrism<Unit, Map<String, Any?>>

    /**
     * The store of a decoded answer: [map] read and written as a whole.
     */
    fun lensToW(map: Map<String, Any?>): WPrism<Unit, Map<String, Any?>> = create(map)

    fun <A> prismOfValue(value: A): WPrism<Unit, A> {
        return prismOfProperty(mutablePropertyOf(value))
    }

    fun <A> prismOfProperty(p: KMutableProperty0<A>): WPrism<Unit, A> {
        return WPrism.prismOf(
            getter = ThunkGetter(defaultTell.wrap(), p),
            setter = ReflectiveSetter(defaultTell.wrap(), p)
        )
    }

    class ReflectiveSetter<A>(private val writer: (String, String) -> String, private val property: KMutableProperty0<A>) :
        WSetter<Unit, A> {
        override fun wset(s: Unit, a: A): Pair<String, Either<Throwable, Unit>> {
            // Any Throwable from the property write is caught and returned as Left rather than
            // thrown, so PropertyAccessor.setWithFallback can log it as a value.
            val result: Either<Throwable, Unit> = try {
                property.set(a)
                Right(Unit)
            } catch (e: Throwable) {
                Left(e)
            }
            return "" to result
        }

    }
}
