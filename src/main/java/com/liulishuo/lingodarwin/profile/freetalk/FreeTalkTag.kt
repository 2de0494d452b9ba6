/*
 * Immutable pairing of an integer type with an optional label.
 */
package com.liulishuo.lingodarwin.profile.freetalk

data class FreeTalkTag(val type: Int,
                       val label: String?) {
    companion object
}
