/*
 * Wraps a single optional string that defaults to null.
 */
package com.liulishuo.lingodarwin.session.model

data class PBString(val pbString: String? = null)
