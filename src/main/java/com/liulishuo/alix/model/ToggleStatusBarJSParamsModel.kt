/*
 * Wraps a single hidden Boolean flag as a JSParamsModel data class.
 */
package com.liulishuo.alix.model

data class ToggleStatusBarJSParamsModel(val hidden: Boolean) : JSParamsModel()
