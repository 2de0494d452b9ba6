package com.liulishuo.lingodarwin.ui.util

/** The four sides of a view's paddings or margins, in px. */
data class Spacing(val left: Int, val top: Int, val right: Int, val bottom: Int)
