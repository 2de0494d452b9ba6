/*
 * Serializable model with one nullable flag, understandable, which defaults to false.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class GuideWithChooseModel(var understandable: Boolean? = false) : Serializable
