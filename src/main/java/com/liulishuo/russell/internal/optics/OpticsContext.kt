package com.liulishuo.russell.internal.optics

/**
 * Where the property delegates of the optics (getValue/setValue, readStore/writeStore) run: the
 * context's interpreter reads and writes through the getters and setters and reports failures.
 * A thread may set its own context in [current]; otherwise [Default] is used, which takes the
 * thread's [PropertyAccessor] or the default one.
 */
interface OpticsContext {
    fun interpreter(): PropertyAccessorOps

    companion object {
        val current: ThreadLocal<OpticsContext> = ThreadLocal()

        val Default: OpticsContext = object : OpticsContext {
            override fun interpreter(): PropertyAccessorOps =
                PropertyAccessorOps(PropertyAccessor.CurrentAccessor.get() ?: PropertyAccessor.DefaultPropertyAccessor)
        }
    }
}
