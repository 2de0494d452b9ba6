/*
 * Holds the marker that shows a lazy slot has not been computed yet; because it is not null, a
 * null result can still be cached.
 */
package com.liulishuo.leakpush

object LazySentinels {

    object Uninitialized

}
