package com.liulishuo.lingodarwin.pt.model

/**
 * @param needORGuide OR 引导
 * @param needSRGuide SR 是否需要引导
 * @param needMcqGuide MCQ 是否需要引导
 */
data class PTGuideConfig(
    var needORGuide: Boolean = true,
    var needSRGuide: Boolean = true,
    var needMcqGuide: Boolean = true
)
