/*
 * Function object building a RussellUser.Date from a WPrism over a map.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.optics.WPrism

internal object BirthDateFactory
    : (WPrism<Unit, Map<String, Any?>>) -> RussellUser.Date by { wPrism -> RussellUser.Date(wPrism) }
