/*
 * Builds an untyped one-argument function that passes its input through g, then passes that result
 * through thisCompose.
 */
package com.liulishuo.lingoweb.utils

/**
 * A composition of two functions.
 */
class ComposedFunction(private val thisCompose: (Any?) -> Any?, private val g: (Any?) -> Any?) :
        (Any?) -> Any? {
    override operator fun invoke(x: Any?): Any? {
        return thisCompose(g(x))
    }
}
