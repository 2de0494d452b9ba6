/*
 * Holds a join result: a success flag and a user id.
 */
package com.liulishuo.canary.data.bean

import androidx.annotation.Keep

@Keep
data class Join(
    val isSuccess: Boolean,
    val userId: String
)
