package com.liulishuo.alix

/** The host's signed-in user, as alix reads it. */
interface UserInfoDelegate {
    val userId: String
    val token: String
}
