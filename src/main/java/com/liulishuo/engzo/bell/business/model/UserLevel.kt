/*
 * Serializable record of a user's previous and current level and sub-level, with promotion and
 * new-highest flags.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class UserLevel(val previous: Int, val current: Int, val newHighest: Boolean,
                     val currentSubLevel: Int, val previousSubLevel: Int,
                     val isBigLevelPromote: Boolean,
                     val isSmallLevelPromote: Boolean) : Serializable
