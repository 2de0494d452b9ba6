package com.liulishuo.lingodarwin.review.adapter

/** One row of LevelAdapter: a level, and whether it is the selected one. */
data class LevelEntity(val level: Int, var selected: Boolean)
