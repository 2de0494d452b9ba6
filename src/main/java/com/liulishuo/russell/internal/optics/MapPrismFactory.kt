package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.defaultTell
import com.liulishuo.russell.internal.mutablePropertyOf
import kotlin.reflect.KMutableProperty0

object MapPrismFactory {
    fun <A> prismOfValue(value: A): WPrism<Unit, A> {
        return prismOfProperty(value.mutablePropertyOf())
    }

    fun <A> prismOfProperty(p: KMutableProperty0<A>): WPrism<Unit, A> {
        return WPrism.prismOf(
            getter = Optics.ThunkGetter(defaultTell.wrap(), p),
            setter = ReflectiveSetter(defaultTell.wrap(), p)
        )
    }

    class ReflectiveSetter<A>(private val writer: (String, String) -> Unit, private val property: KMutableProperty0<A>) :
        WSetter<Unit, A> {
        override fun wset(s: Unit, a: A): Pair<String, Either<Throwable, Unit>> {
            // Every Throwable from the write, errors included, becomes a Left instead of
            // propagating.
            val result: Either<Throwable, Unit> = try {
                property.set(a)
                Right(Unit)
            } catch (e: Throwable) {
                Left(e)
            }
            // The trace is always empty here, so failures are described only by the Either.
            return "" to result
        }

    }
}
