/*
 * Immutable description of one intro page: title, subtitle and drawable resource.
 */
package com.liulishuo.lingodarwin.loginandregister.opening

import androidx.annotation.DrawableRes

data class OpeningPage(val title: String, val subTitle: String, @DrawableRes val imageRes: Int)
