/*
 * Serializable holder that carries the supported types as a single string.
 */
package com.liulishuo.lingodarwin.web.model

data class BellSupportActivityTypes(val types: String) : java.io.Serializable
