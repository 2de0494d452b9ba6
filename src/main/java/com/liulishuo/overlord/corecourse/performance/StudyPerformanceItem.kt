/*
 * Holds one list row: its texts, level badge, indicator type code and marker position.
 */
package com.liulishuo.overlord.corecourse.performance

class StudyPerformanceItem (
        val title: String,
        val levelLabel: StudyLevelLabel,
        val explain: String,
        val type: Int,
        val indicatorValue: Float,
        val indicatorDesc: String
)
