/*
 * Holds a user's mutable color and recording settings and turns them into feature checks. Blind
 * mode is on only when colorPreference equals COLOR_PREFERENCE_YB. recordStrengthenType selects
 * the noise reduction level.
 */
package com.liulishuo.profile.api

import java.io.Serializable

data class UserConfigs(
        var colorPreference: Int,
        var recordStrengthenType: Int
) : Serializable {

    fun isBlindModeEnable(): Boolean {
        return colorPreference == COLOR_PREFERENCE_YB
    }

    /**
     * This is true only for level 2 and noise cancel only for level 1, so the two are never both
     * true, and both are false for 0.
     */
    fun isR128Enable(): Boolean {
        return recordStrengthenType == RECORD_STRENGTHEN_STRONG
    }

    fun isNoiseCancelEnable(): Boolean {
        return recordStrengthenType == RECORD_STRENGTHEN_NORMAL
    }

    companion object {
        // 关闭状态时，为红绿
        const val COLOR_PREFERENCE_RG = 0
        const val COLOR_PREFERENCE_YB = 2

        // 不使用降噪优化
        const val RECORD_STRENGTHEN_NONE = 0
        // 普通降噪
        const val RECORD_STRENGTHEN_NORMAL = 1
        // 强力降噪
        const val RECORD_STRENGTHEN_STRONG = 2
    }
}
