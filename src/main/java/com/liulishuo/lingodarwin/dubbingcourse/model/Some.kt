/*
 * Present case of Optional; the T : Any bound keeps null out.
 */
package com.liulishuo.lingodarwin.dubbingcourse.model

data class Some<T : Any>(override val value: T) : Optional<T>()
