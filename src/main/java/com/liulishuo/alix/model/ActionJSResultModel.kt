/*
 * Carries a single action string as one kind of JavaScript result model.
 */
package com.liulishuo.alix.model

data class ActionJSResultModel(val action: String) : JSResultModel()
