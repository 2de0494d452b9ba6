/*
 * An analytics action name with its string parameters, tracked through UmsTracker.
 */
package com.liulishuo.lingodarwin.center.tinker

data class UmsModel(val action: String, var params: HashMap<String, String>)
