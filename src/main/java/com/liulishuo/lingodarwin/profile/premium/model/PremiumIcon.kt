/*
 * Two icon image references, one for light and one for dark.
 */
package com.liulishuo.lingodarwin.profile.premium.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PremiumIcon(
    val light: String,
    val dark: String
) : DWRetrofitable
