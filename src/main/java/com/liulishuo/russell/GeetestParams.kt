/*
 * Holds a Geetest utilities object and its config bean together, exposing each through a getter.
 */
package com.liulishuo.russell

import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils

class GeetestParams(
  private val gt3Utils: GT3GeetestUtils,
  private val bean: GT3ConfigBean
) {

  fun getGt3Utils() = gt3Utils

  fun getBean() = bean
}
