package com.liulishuo.lingoweb

inline class CallbackAdapters<A, B>(val fn: (Bard, A, (B?, Throwable?) -> Unit) -> Unit) {

    // Maps a non-null result through g before passing it to the callback.
    fun <C> map(g: (B) -> C): CallbackAdapters<A, C> = CallbackAdapters { bard, a, cb ->
        fn(bard, a) { b, e ->
            cb(b?.let { g(it) }, e)
        }
    }

    // Converts the incoming argument with g before calling fn.
    fun <C> contramap(g: (C) -> A): CallbackAdapters<C, B> = CallbackAdapters { bard, c, cb ->
        fn(bard, g(c), cb)
    }

    // Chains g on a non-null result; otherwise reports null with the error.
    fun <C> flatMap(g: (Bard, B, (C?, Throwable?) -> Unit) -> Unit): CallbackAdapters<A, C> = CallbackAdapters { bard, a, cb ->
        fn(bard, a) { b, e ->
            if (b != null) {
                g(bard, b, cb)
            } else {
                cb(null, e)
            }
        }
    }

    override fun toString(): String {
        return "BardFunOps(fn=$fn)"
    }

}
