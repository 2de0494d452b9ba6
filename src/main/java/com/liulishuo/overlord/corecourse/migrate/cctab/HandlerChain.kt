package com.liulishuo.overlord.corecourse.migrate.cctab

abstract class HandlerChain<P> {
    /**
     * The chain's current position. dispatch moves it along and leaves it null, so set it again
     * before each dispatch.
     */
    private var nextHandler: Processor<in P>? = null

    fun setNextHandler(chain: Processor<in P>?) {
        this.nextHandler = chain
    }

    // Offers p to each handler in turn until one consumes it or the chain runs out.
    fun dispatch(p: P) {
        // The loop stops only when a handler consumes p or a next() yields null.
        while (true) {
            var nextHandler = this.nextHandler ?: return
            if (nextHandler.process(p)) {
                nextHandler.consume(p)
                // Clearing this makes the following next() step yield null, so at most one handler
                // consumes p.
                this.nextHandler = null
            }
            this.nextHandler = this.nextHandler?.next()
        }
    }
}
