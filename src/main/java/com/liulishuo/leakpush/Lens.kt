/*
 * Lenses here are plain getter and setter pairs, and composing them lets a write to a nested field
 * rebuild every layer above it.
 */
package com.liulishuo.leakpush

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty1

// Chains two lenses: reads through both getters and writes the updated inner value back through the outer setter.
fun <A, B, C, U> Pair<(A) -> B, (A, B) -> U>.composeLenses(
    next: Pair<(B) -> C, (B, C) -> B>
): Pair<(A) -> C, (A, C) -> U> {
    // For example, with the instance lens and the staging lens, writing true reads instance,
    // copies it with staging set to true, then assigns that copy back to instance.
    return Pair(
        first = { this.first(it).let(next.first) },
        second = { a, c ->
            val b = this.first(a)

            val newB = next.second(b, c)

            this.second(a, newB)
        }
    )
}

fun <S, U> createLens(
    getter: S.() -> U,
    setter: S.(U) -> S
): Setter<S, U> {
    return getter to setter
}

fun <S, U> KProperty1<S, U>.createPropertyLens(
    setter: S.(U) -> S
): Setter<S, U> {
    return createLens(this, setter)
}


fun <S, U> createUnitLens(
    getter: S.() -> U,
    setter: S.(U) -> Unit
): UnitSetter<S, U> {
    return getter to setter
}

/**
 * The Unit source is ignored, and get and set go straight to the bound property, so a write has a
 * side effect instead of returning a new value.
 */
fun <S> KMutableProperty0<S>.createVarLens(): UnitSetter<Unit, S> {
    return createUnitLens(
        getter = { this@createVarLens.get() },
        setter = { this@createVarLens.set(it) }
    )
}

fun <A, B> ((A) -> B).asFunction(): (A) -> B {
    return FunctionWrapper.wrap(this)
}

typealias Setter<S, U> = Pair<S.() -> U, S.(U) -> S>

typealias UnitSetter<S, U> = Pair<S.() -> U, S.(U) -> Unit>
