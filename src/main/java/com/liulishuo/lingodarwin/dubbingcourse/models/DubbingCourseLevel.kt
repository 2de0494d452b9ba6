/*
 * Maps dubbing difficulty levels 1 to 8 to enum constants and builds filter strings by calling
 * toString on lists of those level numbers, so level3To4Filter gives "[3, 4]" and an empty list
 * gives "[]".
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

enum class DubbingCourseLevel(val level: Int) : DWRetrofitable {
    LEVEL1(1),
    LEVEL2(2),
    LEVEL3(3),
    LEVEL4(4),
    LEVEL5(5),
    LEVEL6(6),
    LEVEL7(7),
    LEVEL8(8);

    /**
     * The label functions return fixed Chinese strings and take no level argument.
     */
    companion object DubbingCourseLevelLabels {

        // an empty level list stands for all levels
        fun emptyLevelsLabel() = emptyList<Int>().toString()

        fun allLevelsLabel() = "全部难度"
        fun beginnerLabel() = "零基础"
        fun primaryLevelLabel() = "初级"
        fun intermediateLevelLabel() = "中级"
        fun advancedLevelLabel() = "高级"

        // level filter
        fun level1Filter() = arrayListOf(LEVEL1.level).toString() // "[1]"
        fun level2Filter() = arrayListOf(LEVEL2.level).toString() // "[2]"
        fun level3To4Filter() = arrayListOf(LEVEL3.level, LEVEL4.level).toString() // "[3, 4]"
        fun level5To8Filter() = arrayListOf(LEVEL5.level, LEVEL6.level, LEVEL7.level, LEVEL8.level).toString() // "[5, 6, 7, 8]"
    }
}
