/*
 * Wraps the list of badge categories, read from the achievementGroups field.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BadgeCategories(
        val achievementGroups: List<BadgeCategory>
) : DWRetrofitable
