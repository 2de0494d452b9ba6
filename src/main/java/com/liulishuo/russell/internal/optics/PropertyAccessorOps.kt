package com.liulishuo.russell.internal.optics

/**
 * Wraps an accessor without allocating where the value stays unboxed.
 */
inline class PropertyAccessorOps(val accessor: PropertyAccessor)
