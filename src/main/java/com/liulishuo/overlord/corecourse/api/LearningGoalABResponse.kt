/*
 * Serializable response holding one integer groupId, compared by value.
 */
package com.liulishuo.overlord.corecourse.api

import java.io.Serializable

data class LearningGoalABResponse(val groupId: Int) : Serializable
