package com.liulishuo.russell

object ErrorHandler {
    /**
     * A handler that accepts the errors of type [E] only and hands them to [handle].
     */
    inline fun <reified E : Throwable> catching(crossinline handle: (E) -> Nothing): PartialFunction<Throwable, Nothing> =
        object : PartialFunction<Throwable, Nothing> {
            override fun accepts(input: Throwable): Boolean = input is E

            override fun invoke(p1: Throwable): Nothing = handle(p1 as E)
        }
}
