/*
 * Serializable holder of a variation name; equality compares only the name.
 */
package com.liulishuo.lingodarwin.center.model

import java.io.Serializable

data class Variation(
    var name: String
) : Serializable
