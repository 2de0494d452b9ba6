package com.liulishuo.russell.internal.optics

/**
 * Wraps an accessor without allocating where the value stays unboxed.
 */
inline class PropertyAccessorOps(val accessor: PropertyAccessor) {
    /** Reads through [getter]; a failure is reported under [name] and reads as null. */
    fun <A> read(getter: WGetter<Unit, A>, name: String?): A = accessor.get(getter, name)

    /** Writes [value] through [setter]; a failure is reported under [name]. */
    fun <A> write(setter: WSetter<Unit, A>, value: A, name: String?) = accessor.set(setter, value, name)
}
