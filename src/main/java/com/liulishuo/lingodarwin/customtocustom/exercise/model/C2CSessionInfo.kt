/*
 * Immutable value holding a session's title and type as non-null strings.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise.model

data class C2CSessionInfo(
    val title: String,
    val type: String
)
