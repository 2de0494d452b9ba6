/*
 * One badge category: its current and maximum level, its badge items and an integer type.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.profile.api.BadgeItem

data class BadgeCategory(
    val currentLevel: Int,
    val maxLevel: Int,
    val achievements: List<BadgeItem>,
    val type: Int
) : DWRetrofitable
