/*
 * Wraps a one-argument block so that its result is computed once and then returned on every later
 * call.
 */
package com.liulishuo.leakpush

class SynchronizedLazy(private val block: (Any?) -> Any?) : Function1<Any?, Any?> {

    /**
     * Volatile so that a value written inside the lock is visible to threads that read it outside
     * the lock.
     */
    @Volatile
    private var value: Any? = LazySentinels.Uninitialized

    // Double-checked locking: the block runs only once, on the first call
    override fun invoke(p1: Any?): Any? {
        var _value = value
        if (_value == LazySentinels.Uninitialized) {
            synchronized(this) {
                _value = value
                if (_value == LazySentinels.Uninitialized) {
                    // The argument of the first computing call fixes the cached result, and later
                    // arguments are ignored. If block throws, value stays Uninitialized, so the
                    // next call runs block again.
                    return block(p1).also {
                        value = it
                    }
                }
            }
        }
        return _value
    }

}
