/*
 * Holds a session tip's text, its type string and a validity flag.
 */
package com.liulishuo.lingodarwin.session.activity

data class SessionTip constructor(
    val tip: String,
    val type: String,
    val isValid: Boolean
)
