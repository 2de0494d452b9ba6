package com.liulishuo.engzo.bell.business.widget

import androidx.recyclerview.widget.DefaultItemAnimator

/** The study plan list's item animator: the default add, remove, move and change animations. */
class BellItemAnimator : DefaultItemAnimator()
