/*
 * Wraps a single verification code string as an immutable data value.
 */
package com.liulishuo.russell

data class BindParams(val code: String)
