/*
 * Function object building a RussellUser.ProfileScope from a WPrism over a map.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.optics.WPrism

internal object ProfileScopeFactory
    : (WPrism<Unit, Map<String, Any?>>) -> RussellUser.ProfileScope by { wPrism ->
  RussellUser.ProfileScope(wPrism)
}
