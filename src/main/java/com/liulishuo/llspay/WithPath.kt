/*
 * Tags a value with a path of string segments; it is covariant in the value type.
 */
package com.liulishuo.llspay

data class WithPath<out T>(val path: List<String>, val value: T)
