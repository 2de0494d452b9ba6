/*
 * A lambda that returns its String argument unchanged, for use where a String mapping function is
 * required.
 */
package com.liulishuo.lingodarwin.roadmap.activity

internal val StringIdentityFunction = { s: String -> s }
