/*
 * Holds a group id that defaults to GROUPID_DISABLE (0); GROUPID_ENABLE is 1.
 */
package com.liulishuo.vocabulary.api.model

data class ABResponseModel(
        var groupId: Int = GROUPID_DISABLE
) {
    companion object {
        const val GROUPID_ENABLE = 1
        const val GROUPID_DISABLE = 0
    }
}
