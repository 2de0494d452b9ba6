package com.liulishuo.lingodarwin.exercise.wordguess.view

import androidx.annotation.DrawableRes

/**
 * The four underline pieces of a word's blanks: a run's start, middle and end, and a blank that
 * stands alone between shown letters.
 */
data class CompoundDrawable(
    @DrawableRes val startDrawable: Int,
    @DrawableRes val middleDrawable: Int,
    @DrawableRes val endDrawable: Int,
    @DrawableRes val singleDrawable: Int
)
