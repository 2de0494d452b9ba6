/*
 * Serializable answer option: a description plus drawable resource ids for its unselected and
 * selected icons.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import androidx.annotation.DrawableRes
import java.io.Serializable

data class QuestionAItem(val desc: String,
                         @DrawableRes val defaultIcon: Int,
                         @DrawableRes val selectedIcon: Int) : Serializable
