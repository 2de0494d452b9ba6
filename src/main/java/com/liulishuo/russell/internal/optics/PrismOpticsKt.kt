/*
 * Extensions that derive new prisms by mapping, composing and decorating them, plus identity
 * optics and read/write entry points. Every read or write goes through the interpreter of
 * OpticsContext.current, falling back to OpticsContext.Default, and passes a label: "store" or the
 * delegated property's name.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.reflect.KProperty

/**
 * When thisPrism is a ZipPrism, both halves are decorated recursively and rezipped, so a phantom
 * pair stays a pair. Any other prism is handed to f directly.
 */
fun <A, B, C> WPrism<A, B>.decorate(f: WPrism<A, B>.() -> WPrism<A, C>): WPrism<A, C> {
    val thisPrism = this.thisPrism
    return if (thisPrism is ZipPrism) {
        val zip = thisPrism as ZipPrism<A, B>
        return ZipPrism(zip.first.decorate(f), zip.second.decorate(f))
    } else {
        // not a phantom pair: decorate this prism directly
        f.invoke(this)
    }
}

/**
 * Applied per leaf through decorate. On read, a Right value is mapped through f while a Left and
 * the label are kept; on write, C is converted to B with g and given to this leaf's setter.
 */
fun <A, B, C> WPrism<A, B>.isoPrism(f: (B) -> C, g: (C) -> B): WPrism<A, C> {
    return this.decorate {
        val wget: (A) -> Pair<String, Either<Throwable, B>> = this::wget
        WPrism.prismOf(
                LambdaGetter<A, C> { a ->
                    val (s, e) = wget(a)
                    s to when (e) {
                        is Right -> Right(f(e.value))
                        is Left -> e
                    }
                },
                MappedSetter(this, g)
        )
    }
}

infix fun <A, B, C> WGetter<A, B>.composeGetter(f: WGetter<B, C>): WGetter<A, C> {
    return with(Optics) { this@composeGetter.composeWith(f) }
}

/**
 * The getter and the setter are composed separately, per leaf via decorate.
 */
fun <A, B, C> WPrism<A, B>.composePrismWithGetterSetter(f: WGetter<B, C>, g: WSetter<B, C>): WPrism<A, C> {
    return this.decorate {
        WPrism.prismOf(
                this.composeGetter(f),
                with(Optics) { this@decorate.composeWith(g) }
        )
    }
}

/**
 * A prism is both a getter and a setter, so f fills both roles.
 */
infix fun <A, B, C> WPrism<A, B>.composePrism(f: WPrism<B, C>): WPrism<A, C> {
    return this.composePrismWithGetterSetter(f, f)
}

/**
 * Each identity helper returns one shared Optics instance, cast to the requested type.
 */
fun <T> identityGetter(): WGetter<T, T> {
    return Optics.identityGetter as WGetter<T, T>
}
fun <T> identitySetter(): WSetter<T, T> {
    return Optics.identitySetter as WSetter<T, T>
}
fun <T> identityPrism(): WPrism<T, T> {
    return Optics.identityPrism as WPrism<T, T>
}

fun <T> WPrism<Unit, T>.readStore(): T {
    return (OpticsContext.current.get() ?: OpticsContext.Default).interpreter().read(this@readStore, "store")
}

fun <T> WPrism<Unit,T>.writeStore(o: T) {
    (OpticsContext.current.get() ?: OpticsContext.Default).interpreter().write(this@writeStore, o, "store")
}

/**
 * Reads through the getter like a property delegate, [name] being the label a failure is reported
 * under (e.g. `changes lget "store"`).
 */
infix fun <T> WGetter<Unit, T>.lget(name: String): T =
    (OpticsContext.current.get() ?: OpticsContext.Default).interpreter().read(this, name)

/**
 * [isoPrism] for optional values: null stays null both ways, other values go through [f] on read
 * and [g] on write.
 */
fun <A, B : Any, C : Any> WPrism<A, B?>.invmap(f: (B?) -> C?, g: (C) -> B): WPrism<A, C?> =
    isoPrism(f) { c: C? -> c?.let(g) }

/**
 * Lets a val delegate to a getter; the read is labelled with the property's name.
 */
operator fun <R : Any?> WGetter<Unit, R>.getValue(thisRef: Any?, property: KProperty<*>): R {
    return (OpticsContext.current.get() ?: OpticsContext.Default).interpreter().read(this, property.name)
}

/**
 * Setter counterpart: assigning the delegated var writes through the setter under the property's
 * name.
 */
operator fun <R : Any?> WSetter<Unit, R>.setValue(thisRef: Any?, property: KProperty<*>, value: R) {
    (OpticsContext.current.get() ?: OpticsContext.Default).interpreter().write(this@setValue, value, property.name)
}

fun <A, B> WPrism.Companion.prismOf(
    getter: WGetter<A, B>,
    setter: WSetter<A, B>
): WPrism<A, B> {
    // Reads delegate to the getter and writes to the setter.
    return object : WPrism<A, B>, WGetter<A, B> by getter, WSetter<A, B> by setter {}
}

/**
 * Wraps two Unit-rooted prisms in a ZipPrism, which decorate later treats as two halves.
 */
infix fun <A> WPrism<Unit, A>.phantomPrism(y: WPrism<Unit, A>): WPrism<Unit, A> {
    return ZipPrism(this, y)
}
