/*
 * Serializable result flag for a daily achievement share, false by default.
 */
package com.liulishuo.lingodarwin.web.model

data class BellDailyAchievementShareResultModel(
        val isSuccess: Boolean = false
) : java.io.Serializable
