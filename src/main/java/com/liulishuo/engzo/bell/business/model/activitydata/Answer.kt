/*
 * Holds one serializable answer option's text and whether it is checked.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import java.io.Serializable

data class Answer(val text: String, val checked: Boolean) : Serializable
