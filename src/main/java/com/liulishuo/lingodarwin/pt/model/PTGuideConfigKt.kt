/*
 * Restores every PTGuideConfig guide flag to true, matching its constructor defaults.
 */
package com.liulishuo.lingodarwin.pt.model

fun PTGuideConfig.resetAll() {
    needORGuide = true
    needSRGuide = true
    needMcqGuide = true
}
