/*
 * Function object building a RussellUser.UserScope from a WPrism over a map.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.optics.WPrism

internal object UserScopeFactory
    : (WPrism<Unit, Map<String, Any?>>) -> RussellUser.UserScope by { wPrism ->
  RussellUser.UserScope(wPrism)
}
