/*
 * A predicate that is true only for RussellTrackable instances, so null gives false.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.RussellTrackable

val RussellTrackableFilter: (Any?) -> Boolean = {
  it is RussellTrackable
}
