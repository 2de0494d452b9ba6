package com.liulishuo.overlord.vocabulary.fragment

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

/** A parent of the oral practice that shows its own complete button once the practice is scored. */
interface CompleteButtonHost {
    fun setupCompleteButton(isImproved: Boolean, ums: UmsActionHost?)
}
