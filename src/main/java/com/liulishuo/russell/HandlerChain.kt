package com.liulishuo.russell

/**
 * A chain of error handlers that grows by `current = current orElse next`. [self] always looks at
 * the chain as it is now, so a handler added later is seen by one that was built earlier.
 */
class HandlerChain<I, O> {
    var current: PartialFunction<I, O> = PartialFunction.empty()

    val self: Self = Self()

    inner class Self : PartialFunction<I, O> {
        override fun accepts(input: I): Boolean = current.accepts(input)

        fun matches(input: I): Boolean = accepts(input)

        override fun invoke(p1: I): O = current(p1)

        /**
         * The chain as a total function: an input no handler accepts is thrown as it is.
         */
        fun asFunction(): (I) -> O = { input ->
            if (accepts(input)) invoke(input) else throw (input as Throwable)
        }
    }
}
