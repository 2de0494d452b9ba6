/*
 * Maps integer codes to achievement kinds, treating unrecognised codes as unknown.
 */
package com.liulishuo.lingodarwin.profile.profile.model

/**
 * 成就种类，显示个人成就时会有用到
 */
enum class AchievementType(val value: Int) {
    UNKNOWN(0),
    UPGRADE(1),                 // 升级

    SPECIAL(2);                 // 特殊

    companion object {
        /**
         * Any value other than 0, 1 or 2, such as 7 or -1, falls back to UNKNOWN.
         */
        fun fromValue(value: Int): AchievementType {
            return when (value) {
                0 -> UNKNOWN
                1 -> UPGRADE
                2 -> SPECIAL
                else -> UNKNOWN
            }
        }
    }
}
