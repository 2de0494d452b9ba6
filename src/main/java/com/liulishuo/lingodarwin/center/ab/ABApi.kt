/*
 * A/B model whose groupId defaults to 0, the DISABLE value; ENABLE is 1.
 */
package com.liulishuo.lingodarwin.center.ab

interface ABApi {

    companion object

    data class ABModel(
        var groupId: Int = 0
    ) {
        companion object {
            const val ENABLE: Int = 1
            const val DISABLE: Int = 0
        }
    }
}
