package com.liulishuo.engzo.bell.business.activity

/** A screen part that hears the activity's back press first. */
interface ActivityBackHandler {
    /** True when the part handled the back press; false leaves it to the activity. */
    fun onBackPressed(): Boolean
}
