/*
 * Chooses legacy or new logic from one global mutable switch combined with the user's personal A/B
 * version.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.BellAbTest

/**
 * 判断是否走旧逻辑：A/B Test 开关关闭，或当前分组不是 v2 时返回 true。
 */
object BellAbTestGate {

    var abTestEnabled = true

    fun shouldUseLegacy(): Boolean {
        return !abTestEnabled || BellAbTest.getPersonalAbVersion() != "v2"
    }
}
