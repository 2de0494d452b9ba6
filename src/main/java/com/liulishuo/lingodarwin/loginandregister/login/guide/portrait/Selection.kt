/*
 * Holds one choosable option with its display text, id and mutable selected flag.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.portrait

data class Selection(val text: String, val id: String, var selected: Boolean = false)
