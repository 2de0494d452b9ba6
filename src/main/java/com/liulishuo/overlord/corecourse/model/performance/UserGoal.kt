/*
 * Serializable goal that pairs a study time in seconds with a number of study days per week.
 */
package com.liulishuo.overlord.corecourse.model.performance

import java.io.Serializable

data class UserGoal(var studyTimeSec: Int, var studyDayPerWeek: Int) : Serializable
